/*
 * An ArrayList of Kotlin Unit values whose contains, indexOf, lastIndexOf and remove search only
 * for Unit arguments; anything else returns false or -1 without a search.
 */
package com.meldavik.bellefen.core.network.model.device;

import kotlin.Unit;

import java.util.ArrayList;

public final class RemoveDeviceResponseModel extends ArrayList<Unit> {
    @Override
    public final boolean contains(Object o) {
        // null fails this check, so a null argument is never searched for.
        if (o instanceof Unit) {
            return super.contains((Unit) o);
        }
        return false;
    }

    @Override
    public final int indexOf(Object o) {
        if (o instanceof Unit) {
            return super.indexOf((Unit) o);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof Unit) {
            return super.lastIndexOf((Unit) o);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object o) {
        if (o instanceof Unit) {
            return super.remove((Unit) o);
        }
        return false;
    }
}
