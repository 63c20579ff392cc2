/*
 * Holds a list of Album values as its own named type and narrows the four Object-taking lookup and
 * removal methods, so only Album arguments reach ArrayList's search.
 */
package com.meldavik.bellefen.core.network.model.album;

import java.util.ArrayList;

public final class GetAlbumsResponseModel extends ArrayList<Album> {
    @Override
    public final boolean contains(Object obj) {
        // A null or non-Album argument returns false or -1 here without scanning, so a null entry
        // in the list can't be found or removed through these methods; the index-taking
        // remove(int) is unaffected.
        if (!(obj instanceof Album)) {
            return false;
        }
        return super.contains((Album) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Album)) {
            return -1;
        }
        return super.indexOf((Album) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Album)) {
            return -1;
        }
        return super.lastIndexOf((Album) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Album)) {
            return false;
        }
        return super.remove((Album) obj);
    }
}
