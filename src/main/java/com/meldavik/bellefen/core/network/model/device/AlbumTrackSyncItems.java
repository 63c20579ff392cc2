/*
 * Pairs a product entity id with its album tracks, both named for Gson, and exposes them through
 * the Downloadable and SyncItemSource interfaces. The Downloadable.Defaults helpers receive this
 * object and derive the available tracks and the track count from it. The remaining getters return
 * fixed values.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.download.DownloadTrack;
import app.download.SyncItemSource;
import app.download.Downloadable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AlbumTrackSyncItems implements Downloadable, SyncItemSource {
    @SerializedName("product_entity_id")
    private final int productEntityId;
    @SerializedName("tracks")
    private final ArrayList<AlbumTrackSyncItem> tracks;

    public AlbumTrackSyncItems(int productEntityId, ArrayList<AlbumTrackSyncItem> arrayList, int i) {
        this.productEntityId = productEntityId;
        this.tracks = arrayList;
    }

    @Override
    public List getTracks() {
        // A null tracks field gives a new empty list on each call, so callers never get null, but
        // anything added to that returned list is not kept.
        ArrayList<AlbumTrackSyncItem> tracks = this.tracks;
        return tracks == null ? new ArrayList<>() : tracks;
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
        SyncItemSource.Defaults.getDefaultValue(this);
        return 123;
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
    public boolean hasEntityId() {
        return true;
    }

    @Override
    public int getEntityId() {
        // This is the id that hasEntityId, which always returns true, promises.
        return this.productEntityId;
    }
}
