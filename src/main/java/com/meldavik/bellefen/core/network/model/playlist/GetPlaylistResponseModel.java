/*
 * A list of Playlist objects whose lookup and remove overrides reject non-Playlist arguments
 * before delegating to ArrayList.
 */
package com.meldavik.bellefen.core.network.model.playlist;

import java.util.ArrayList;

public final class GetPlaylistResponseModel extends ArrayList<Playlist> {
    @Override
    public final boolean contains(Object obj) {
        // Non-Playlist arguments, null included, give false or -1 without searching, so
        // contains(null) is false even if a null element is stored.
        return !(obj instanceof Playlist) ? false : super.contains(obj);
    }

    @Override
    public final int indexOf(Object obj) {
        return !(obj instanceof Playlist) ? -1 : super.indexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return !(obj instanceof Playlist) ? -1 : super.lastIndexOf(obj);
    }

    @Override
    public final boolean remove(Object obj) {
        return !(obj instanceof Playlist) ? false : super.remove(obj);
    }
}
