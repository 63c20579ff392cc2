package com.meldavik.bellefen.core.network.model.tellanix;

import java.util.ArrayList;

/**
 * Lookups and removal with an argument that is not a TellanixArt, null included, return false or
 * -1 without searching the list.
 */
public final class GetTellanixArtResponseModel extends ArrayList<TellanixArt> {
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof TellanixArt)) {
            return false;
        }
        return super.contains((TellanixArt) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof TellanixArt)) {
            return -1;
        }
        return super.indexOf((TellanixArt) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TellanixArt)) {
            return -1;
        }
        return super.lastIndexOf((TellanixArt) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof TellanixArt)) {
            return false;
        }
        return super.remove((TellanixArt) obj);
    }
}
