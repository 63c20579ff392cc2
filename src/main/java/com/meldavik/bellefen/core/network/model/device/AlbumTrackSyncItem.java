/*
 * Gson fills the three serialized fields from a sync payload, and the DownloadTrack methods turn
 * them into what the download layer asks for. The key, directory, availability, download request
 * and secret each come from a DownloadTrack.TrackUrls helper given this item. Both name getters
 * return the file name unchanged, and the type is always ALBUM.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.download.DownloadTrack;

import com.google.gson.annotations.SerializedName;
import com.meldavik.bellefen.core.network.model.common.TrackType;
import com.tonyodev.fetch2.Request;

/** One album track of a sync payload, downloaded from download/product/{album}/track/{no}. */
public final class AlbumTrackSyncItem implements DownloadTrack {
    @SerializedName("product_entity_id")
    private final int productEntityId;
    @SerializedName("track_no")
    private final int trackNo;
    @SerializedName("file_name")
    private final String fileName;

    public AlbumTrackSyncItem(int productEntityId, int trackNo, String fileName) {
        this.productEntityId = productEntityId;
        this.trackNo = trackNo;
        this.fileName = fileName;
    }

    @Override
    public String getUniqueKey() {
        // The key gets both the album id and the track number, so two tracks of one album differ
        // here, while getRemoteDir is given the album id alone.
        return DownloadTrack.TrackUrls.productTrackUrl(this, this.productEntityId, this.trackNo);
    }

    @Override
    public String getRemoteDir() {
        return DownloadTrack.TrackUrls.albumDirectory(this, this.productEntityId);
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public String getName2() {
        return this.fileName;
    }

    @Override
    public boolean isAvailable() {
        return DownloadTrack.TrackUrls.isNotLocal(this);
    }

    @Override
    public TrackType getType() {
        return TrackType.ALBUM;
    }

    @Override
    public Request getDownloadKey() {
        return DownloadTrack.TrackUrls.getTrackKey(this);
    }

    @Override
    public String getSecret() {
        return DownloadTrack.TrackUrls.trackPath(this);
    }
}
