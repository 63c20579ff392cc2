/*
 * Wraps the generated tracks of one tellanix for the download layer. Gson fills tellanix_id and
 * tracks, and getTracks hands the tracks out as DownloadTrack items. Downloadable.Defaults derives
 * the available tracks and the track count from this object. The other getters return fixed
 * values.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.download.DownloadTrack;
import app.download.Downloadable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One user tellanix: the tellanix id is its entity id and its tracks are the generated items.
 */
public final class GeneratedTellanixTrackSyncItems implements Downloadable {
    @SerializedName("tellanix_id")
    private final int tellanixId;
    @SerializedName("tracks")
    private final ArrayList<GeneratedTellanixTrackSyncItem> tracks;

    public GeneratedTellanixTrackSyncItems(int tellanixId, ArrayList<GeneratedTellanixTrackSyncItem> tracks, int i) {
        this.tellanixId = tellanixId;
        this.tracks = tracks;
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
        return 342;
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
        ArrayList<GeneratedTellanixTrackSyncItem> tracks = this.tracks;
        // The double cast through the raw List returns the stored list itself, without a copy,
        // which works because GeneratedTellanixTrackSyncItem implements DownloadTrack; a null
        // field gives a new empty list.
        return tracks == null ? new ArrayList<>() : (List<DownloadTrack>) (List) tracks;
    }

    @Override
    public boolean hasEntityId() {
        return true;
    }

    @Override
    public int getEntityId() {
        return this.tellanixId;
    }
}
