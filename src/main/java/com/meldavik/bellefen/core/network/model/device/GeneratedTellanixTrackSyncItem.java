/*
 * Describes one generated tellanix track for download. Gson fills the tellanix id, the track id
 * and the file name. The DownloadTrack.TrackUrls helpers turn these into the unique key, the
 * remote directory, the download request and the path. The no-argument constructor leaves both ids
 * null and the file name empty.
 */
package com.meldavik.bellefen.core.network.model.device;

import com.tonyodev.fetch2.Request;
import app.download.DownloadTrack;

import com.meldavik.bellefen.core.network.model.common.TrackType;

import com.google.gson.annotations.SerializedName;

public final class GeneratedTellanixTrackSyncItem implements DownloadTrack {
    @SerializedName("tellanix_id")
    private final Integer tellanixId;
    @SerializedName("id")
    private final Integer id;
    @SerializedName("file_name")
    private final String fileName;

    public GeneratedTellanixTrackSyncItem() {
        this.tellanixId = null;
        this.id = null;
        this.fileName = "";
    }

    @Override
    public String getUniqueKey() {
        Integer num = this.tellanixId;
        // A null tellanixId or id is passed as 0, so a key is still built when either id is
        // missing; for example, tellanixId 7 with a null id is passed as (7, 0).
        String tellanixTrackUrl = DownloadTrack.TrackUrls.tellanixTrackUrl(this, num == null ? 0 : num.intValue(), this.id == null ? 0 : this.id.intValue());
        return tellanixTrackUrl;
    }

    @Override
    public String getRemoteDir() {
        Integer num = this.tellanixId;
        // Uses the same null-to-0 rule as getUniqueKey, so a missing tellanixId gives the
        // directory for 0.
        String tellanixGeneratedDirectory = DownloadTrack.TrackUrls.tellanixGeneratedDirectory(this, num == null ? 0 : num.intValue());
        return tellanixGeneratedDirectory;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public String getName2() {
        // Returns the file name, the same value as getFileName.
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
