package com.meldavik.bellefen.core.network.model.device;

import download.DownloadKey;
import app.download.DownloadTrack;

import com.meldavik.bellefen.core.network.model.common.TrackType;

import v4.JsonField;

public final class GeneratedTellanixTrackSyncItem implements DownloadTrack {
    @JsonField("tellanix_id")
    private final Integer tellanixId;
    @JsonField("id")
    private final Integer id;
    @JsonField("file_name")
    private final String fileName;

    /**
     * Both ids start null and the file name starts empty until the fields are filled in.
     */
    public GeneratedTellanixTrackSyncItem() {
        this.tellanixId = null;
        this.id = null;
        this.fileName = "";
    }

    @Override
    public String getUniqueKey() {
        Integer num = this.tellanixId;
        String tellanixTrackUrl = DownloadTrack.Defaults.tellanixTrackUrl(this, num == null ? 0 : num.intValue(), this.id == null ? 0 : this.id.intValue());
        return tellanixTrackUrl;
    }

    @Override
    public String getRemoteDir() {
        Integer num = this.tellanixId;
        String tellanixGeneratedDirectory = DownloadTrack.Defaults.tellanixGeneratedDirectory(this, num == null ? 0 : num.intValue());
        return tellanixGeneratedDirectory;
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public boolean isAvailable() {
        return DownloadTrack.Defaults.isNotLocal(this);
    }

    @Override
    public TrackType getType() {
        return TrackType.TELLANIX;
    }

    @Override
    public DownloadKey getSyncInfo() {
        return DownloadTrack.Defaults.getTrackKey(this);
    }

    @Override
    public String getSecret() {
        return DownloadTrack.Defaults.trackPath(this);
    }
}
