/*
 * An ArrayList of String whose contains, indexOf, lastIndexOf and remove search only when given a
 * String; any other argument, null included, gives false or -1 at once.
 */
package com.meldavik.bellefen.core.network.model.device;

import java.util.ArrayList;

public final class SyncResponseModel extends ArrayList<String> {
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof String) {
            // Matching uses String equals, so an element matches only if it has the same
            // characters, case included.
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof String) {
            return super.remove((String) obj);
        }
        return false;
    }
}
