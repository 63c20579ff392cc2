/*
 * An ArrayList of Album whose contains, indexOf, lastIndexOf and remove first check the argument's
 * type, so a non-Album argument returns false or -1 without a search.
 */
package com.meldavik.bellefen.core.network.model.customer;

import com.meldavik.bellefen.core.network.model.album.Album;

import java.util.ArrayList;

public final class PurchasedProductResponseModel extends ArrayList<Album> {
    @Override
    public final boolean contains(Object obj) {
        // instanceof is false for null, so contains(null) returns false even when the list holds a
        // null element.
        if (obj instanceof Album) {
            return super.contains((Album) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Album) {
            return super.indexOf((Album) obj);
        }
        // -1 matches ArrayList's own not-found result.
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Album) {
            return super.lastIndexOf((Album) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof Album) {
            return super.remove((Album) obj);
        }
        return false;
    }
}
