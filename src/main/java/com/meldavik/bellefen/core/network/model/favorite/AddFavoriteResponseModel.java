/*
 * A list-of-strings response type whose lookup and remove overrides reject non-String arguments
 * before delegating to ArrayList.
 */
package com.meldavik.bellefen.core.network.model.favorite;

import java.util.ArrayList;

public final class AddFavoriteResponseModel extends ArrayList<String> {
    @Override
    public final boolean contains(Object obj) {
        // Non-String arguments, null included, give false or -1 without searching, so
        // contains(null) is false even if a null element is stored.
        return !(obj instanceof String) ? false : super.contains(obj);
    }

    @Override
    public final int indexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.indexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return !(obj instanceof String) ? -1 : super.lastIndexOf(obj);
    }

    @Override
    public final boolean remove(Object obj) {
        return !(obj instanceof String) ? false : super.remove(obj);
    }
}
