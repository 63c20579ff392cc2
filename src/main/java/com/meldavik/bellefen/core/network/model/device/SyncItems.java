package com.meldavik.bellefen.core.network.model.device;

import app.download.Downloadable;

import app.algolia.ExcludeField;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Groups every kind of sync entry from one payload. entityId is marked ExcludeField, unlike the
 * other fields, which are mapped to JSON keys.
 */
public final class SyncItems {
    @SerializedName("album_tracks")
    private final SingleAlbumTrackSyncItems albumTracks;
    @SerializedName("albums")
    private final ArrayList<AlbumTrackSyncItems> albums;
    @SerializedName("tellanix_tracks")
    private final SingleTellanixTrackSyncItems tellanixTracks;
    @ExcludeField
    private final int entityId;
    @SerializedName("legacy_albums")
    private final ArrayList<LegacySyncItems> legacyAlbums;
    @SerializedName("user_clickmixes")
    private final ArrayList<GeneratedTellanixTrackSyncItems> userClickmixes;

    /**
     * Only the mask i and entityId are kept. For example, i = 5 sets bits 1 and 4, giving empty
     * albums and userClickmixes and leaving the other groups null. Bit 16 is never read.
     */
    public SyncItems(ArrayList<AlbumTrackSyncItems> arrayList, SingleAlbumTrackSyncItems singleAlbumTrackSyncItems, ArrayList<GeneratedTellanixTrackSyncItems> arrayList2, SingleTellanixTrackSyncItems singleTellanixTrackSyncItems, int entityId, ArrayList<LegacySyncItems> arrayList3, int i) {
        // A field gets a fresh empty value when its bit in the mask is set, otherwise it stays null.
        this.albums = (i & 1) != 0 ? new ArrayList<>() : null;
        this.albumTracks = (i & 2) != 0 ? new SingleAlbumTrackSyncItems() : null;
        this.userClickmixes = (i & 4) != 0 ? new ArrayList<>() : null;
        this.tellanixTracks = (i & 8) != 0 ? new SingleTellanixTrackSyncItems() : null;
        this.entityId = entityId;
        this.legacyAlbums = (i & 32) != 0 ? new ArrayList<>() : null;
    }

    public final SingleAlbumTrackSyncItems getAlbumTracks() {
        return this.albumTracks;
    }

    public final ArrayList<AlbumTrackSyncItems> getAlbums() {
        return this.albums;
    }

    public final SingleTellanixTrackSyncItems getTellanixTracks() {
        return this.tellanixTracks;
    }

    public final int getEntityId() {
        return this.entityId;
    }

    public final ArrayList<LegacySyncItems> getLegacyAlbums() {
        return this.legacyAlbums;
    }

    public final ArrayList<GeneratedTellanixTrackSyncItems> getUserClickmixes() {
        return this.userClickmixes;
    }

    /**
     * Collects only albums, then userClickmixes, in that order. The single-track lists and
     * legacyAlbums are left out. A null group is skipped, so the result is an empty list, never
     * null.
     */
    public final List<Downloadable> getAllSyncItems() {
        List<Downloadable> result = new ArrayList<>();
        ArrayList<AlbumTrackSyncItems> albums = this.albums;
        if (albums != null) {
            for (AlbumTrackSyncItems add : albums) {
                result.add(add);
            }
        }
        ArrayList<GeneratedTellanixTrackSyncItems> userClickmixes = this.userClickmixes;
        if (userClickmixes != null) {
            for (GeneratedTellanixTrackSyncItems add2 : userClickmixes) {
                result.add(add2);
            }
        }
        return result;
    }
}
