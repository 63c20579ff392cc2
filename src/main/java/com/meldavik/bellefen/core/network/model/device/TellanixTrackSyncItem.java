/*
 * Gson fills the id and file name from a sync payload, and the DownloadTrack methods turn them
 * into what the download layer asks for. Unlike the album item, the unique key is built right here
 * from a string resource and the id. The other values come from DownloadTrack.TrackUrls helpers
 * given this item, and the type is always TELLANIX.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.core.ResourceHelper;
import app.download.DownloadTrack;

import com.meldavik.bellefen.R;

import com.google.gson.annotations.SerializedName;
import com.meldavik.bellefen.core.network.model.common.TrackType;
import com.tonyodev.fetch2.Request;

/** One single clickmix track of a sync payload, downloaded from download/product/{id}. */
public final class TellanixTrackSyncItem implements DownloadTrack {
    @SerializedName("id")
    private final int id;
    @SerializedName("file_name")
    private final String fileName;

    public TellanixTrackSyncItem(int id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    @Override
    public String getUniqueKey() {
        // With id 42 the key is the server_url string followed directly by
        // light/V1/download/product/42; no slash is added between them.
        return ResourceHelper.INSTANCE.getString(R.string.server_url) + "light/V1/download/product/" + this.id;
    }

    @Override
    public String getRemoteDir() {
        return DownloadTrack.TrackUrls.tellanixDirectory(this, this.id);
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
        return TrackType.TELLANIX;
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
