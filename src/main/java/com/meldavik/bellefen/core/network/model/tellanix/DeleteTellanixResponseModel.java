/*
 * Holds a list of strings as its own response type and narrows the four Object-taking lookup and
 * removal methods, so only String arguments reach ArrayList's search.
 */
package com.meldavik.bellefen.core.network.model.tellanix;

import java.util.ArrayList;

public final class DeleteTellanixResponseModel extends ArrayList<String> {
    @Override
    public final boolean contains(Object obj) {
        // A null or non-String argument, such as an Integer id, returns false without scanning, so
        // a null entry in the list can't be found or removed this way.
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.remove((String) obj);
    }
}
