/*
 * A Gson-mapped playlist that presents itself to the download layer as an album, holding id, name,
 * timestamps and tracks while answering AlbumModel and SyncState queries. Runtime, track count,
 * path, artist, availability, sync check and download states are delegated to
 * AlbumModel.DefaultImpls with this playlist as the argument. Metadata with no playlist equivalent
 * returns null or a constant. getSyncItems walks the track list once to build the sync payload,
 * and getSyncStatus depends only on whether that list is empty.
 */
package com.meldavik.bellefen.core.network.model.playlist;

import app.download.DownloadState;
import app.download.DownloadTrack;
import app.download.SyncState;

import com.meldavik.bellefen.core.network.model.common.AlbumModel;
import com.meldavik.bellefen.core.network.model.common.MainCategory;
import com.meldavik.bellefen.core.network.model.common.TrackType;
import com.meldavik.bellefen.core.network.model.device.AlbumTrackSyncItem;
import com.meldavik.bellefen.core.network.model.device.TellanixTrackSyncItem;
import com.meldavik.bellefen.core.network.model.device.SyncItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import util.DateUtils;

public final class Playlist implements AlbumModel, SyncState {
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("tracks")
    private List<PlaylistTrack> tracks;
    @SerializedName("updated_at")
    private String updatedAt;

    public static final class WhenMappings {
        static {
            // Builds a local array that maps the ALBUM, TELLANIX and LOCAL ordinals to 1, 2 and 3;
            // getSyncItems switches on the ordinal itself, not on this array.
            int[] mappings = new int[TrackType.values().length];
            mappings[TrackType.ALBUM.ordinal()] = 1;
            mappings[TrackType.TELLANIX.ordinal()] = 2;
            mappings[TrackType.LOCAL.ordinal()] = 3;
        }
    }

    @Override
    public int getSyncStatus() {
        // An empty track list reports 4 and any non-empty list reports 1; tracks must be non-null,
        // since isEmpty on null throws, and Gson leaves the field null when the key is absent.
        return tracks.isEmpty() ? 4 : 1;
    }

    @Override
    public SyncItems getSyncItems() {
        // Starts from a SyncItems that carries only the total runtime, with the other slots null;
        // the loop below appends to its album and tellanix lists only when their accessors return
        // non-null.
        SyncItems syncItems = new SyncItems(null, null, null, null, AlbumModel.DefaultImpls.getTotalRuntime(this), null, 47);
        for (PlaylistTrack track : tracks) {
            // Dispatches on the raw ordinal of the track type. Ordinal 1 adds an
            // AlbumTrackSyncItem built from the entity id and track number, and ordinal 2 adds a
            // TellanixTrackSyncItem built from the entity id. Any other ordinal adds nothing for
            // that track.
            switch (track.getType().ordinal()) {
                case 1:
                    ArrayList<AlbumTrackSyncItem> albumTracks = syncItems.getAlbumTracks();
                    // A null album list drops this track without error, just as in the tellanix
                    // branch.
                    if (albumTracks != null) {
                        albumTracks.add(new AlbumTrackSyncItem(track.getEntityId(), track.getTrackNumber(), null));
                        break;
                    }
                    break;
                case 2:
                    ArrayList<TellanixTrackSyncItem> tellanixTracks = syncItems.getTellanixTracks();
                    // If the tellanix list is null, this track is skipped rather than failing.
                    if (tellanixTracks != null) {
                        tellanixTracks.add(new TellanixTrackSyncItem(track.getEntityId(), null));
                        break;
                    }
                    break;
            }
        }
        return syncItems;
    }

    @Override
    public String[] getArtistNames() {
        return null;
    }

    @Override
    public int getFirstField() {
        return 523;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String[] getKeywords() {
        return null;
    }

    @Override
    public MainCategory getCategory() {
        return MainCategory.Playlist;
    }

    @Override
    public boolean isSynced() {
        return AlbumModel.DefaultImpls.isSynced(this);
    }

    @Override
    public int getProductEntityId() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getArtist() {
        return AlbumModel.DefaultImpls.getArtist(this);
    }

    @Override
    public List<DownloadTrack> getAvailableTracks() {
        return AlbumModel.DefaultImpls.getAvailableTracks(this);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public List<PlaylistTrack> getTracks() {
        // Returns the stored list itself, so a caller that modifies it also changes this playlist
        // and its sync results.
        return this.tracks;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public Date getReleaseDate() {
        // The release date is parsed from updated_at; created_at is stored but this method does
        // not read it.
        return DateUtils.parse(this.updatedAt);
    }

    @Override
    public String getPath() throws IOException {
        return AlbumModel.DefaultImpls.getPath(this);
    }

    @Override
    public int getTotalRuntime() {
        return AlbumModel.DefaultImpls.getTotalRuntime(this);
    }

    @Override
    public int getSecondField() {
        return AlbumModel.DefaultImpls.getSecondField(this);
    }

    @Override
    public int getTrackCount() {
        return AlbumModel.DefaultImpls.getTrackCount(this);
    }

    @Override
    public Observable<DownloadState> getDownloadStates() {
        return AlbumModel.DefaultImpls.getDownloadStates(this);
    }
}
