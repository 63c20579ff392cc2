/*
 * An ArrayList of NetworkDevice in which contains, indexOf, lastIndexOf and remove search only for
 * NetworkDevice arguments; any other type returns false or -1 at once.
 */
package com.meldavik.bellefen.core.network.model.device;

import com.meldavik.bellefen.core.network.model.common.NetworkDevice;

import java.util.ArrayList;

public final class GetDevicesResponseModel extends ArrayList<NetworkDevice> {
    @Override
    public final boolean contains(Object o) {
        // instanceof rejects null, so contains(null) is false even if the list holds a null entry.
        if (o instanceof NetworkDevice) {
            return super.contains((NetworkDevice) o);
        }
        return false;
    }

    @Override
    public final int indexOf(Object o) {
        if (o instanceof NetworkDevice) {
            return super.indexOf((NetworkDevice) o);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof NetworkDevice) {
            return super.lastIndexOf((NetworkDevice) o);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object o) {
        if (o instanceof NetworkDevice) {
            // Removes only the first element equal to the argument, so later duplicates stay in
            // the list.
            return super.remove((NetworkDevice) o);
        }
        return false;
    }
}
