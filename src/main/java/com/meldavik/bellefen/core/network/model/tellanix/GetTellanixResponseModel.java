/*
 * Gives a list of TellanixAlbum values a named type and changes only the four lookup and removal
 * methods that take an Object.
 */
package com.meldavik.bellefen.core.network.model.tellanix;

import java.util.ArrayList;

/**
 * Lookups and removal with an argument that is not a TellanixAlbum, null included, return false or
 * -1 without searching the list.
 */
public final class GetTellanixResponseModel extends ArrayList<TellanixAlbum> {
    @Override
    public final boolean contains(Object obj) {
        // A TellanixAlbum argument is matched through its equals method, as in ArrayList. remove
        // drops only the first match, and the index-taking remove(int) is untouched by this guard.
        if (!(obj instanceof TellanixAlbum)) {
            return false;
        }
        return super.contains((TellanixAlbum) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof TellanixAlbum)) {
            return -1;
        }
        return super.indexOf((TellanixAlbum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TellanixAlbum)) {
            return -1;
        }
        return super.lastIndexOf((TellanixAlbum) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof TellanixAlbum)) {
            return false;
        }
        return super.remove((TellanixAlbum) obj);
    }
}
