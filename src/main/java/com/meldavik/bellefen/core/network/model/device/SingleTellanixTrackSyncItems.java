/*
 * A list of TellanixTrackSyncItem entries that serves as its own Downloadable. getTracks hands
 * back the list itself, and Downloadable.Defaults computes the available tracks and the track
 * count from this object. The list methods check the element type before they search, and the
 * remaining getters return fixed values, with toSyncItems returning null.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.download.DownloadTrack;
import app.download.Downloadable;

import java.util.ArrayList;
import java.util.List;

/**
 * A bare list of tellanix tracks that is also a sync state. It has no entity id, so hasEntityId is
 * false and getEntityId returns 0.
 */
public final class SingleTellanixTrackSyncItems extends ArrayList<TellanixTrackSyncItem> implements Downloadable {
    /**
     * An argument that is not a TellanixTrackSyncItem, null included, gives false or -1 without
     * searching.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof TellanixTrackSyncItem) {
            return super.contains((TellanixTrackSyncItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        // Uses the same type check as contains: an argument of any other type returns -1, which is
        // ArrayList's not-found value.
        if (obj instanceof TellanixTrackSyncItem) {
            return super.indexOf((TellanixTrackSyncItem) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof TellanixTrackSyncItem) {
            return super.lastIndexOf((TellanixTrackSyncItem) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TellanixTrackSyncItem) {
            // Removes only the first equal element, so a second copy stays in the list.
            return super.remove((TellanixTrackSyncItem) obj);
        }
        return false;
    }

    @Override
    public List<DownloadTrack> getAvailableTracks() {
        return Downloadable.Defaults.getAvailableTracks(this);
    }

    @Override
    public String getDescription() {
        return "Syncing";
    }

    public int getCategory() {
        return 17;
    }

    @Override
    public int getTrackCount() {
        return Downloadable.Defaults.getTrackCount(this);
    }

    @Override
    public int getProductType() {
        return 0;
    }

    @Override
    public int getSyncVersion() {
        return 1;
    }

    @Override
    public SyncItems toSyncItems() {
        return null;
    }

    @Override
    public List<DownloadTrack> getTracks() {
        // The unchecked cast through the raw List returns this same list, without a copy, viewed
        // as DownloadTrack items, so getTracks and this list always hold the same elements.
        return (List<DownloadTrack>) (List) this;
    }

    @Override
    public boolean hasEntityId() {
        return false;
    }

    @Override
    public int getEntityId() {
        return 0;
    }
}
