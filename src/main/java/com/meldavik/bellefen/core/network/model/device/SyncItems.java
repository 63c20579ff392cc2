/*
 * Groups the sync payload into six parts and gives a getter for each. Five parts have Gson names,
 * while entityId carries ExcludeField instead. The constructor takes a bit mask that replaces
 * chosen arguments with empty containers. getAllSyncItems merges the albums and user clickmix
 * groups into one Downloadable list.
 */
package com.meldavik.bellefen.core.network.model.device;

import app.download.Downloadable;

import app.algolia.ExcludeField;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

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
     * A set bit in the mask i replaces the matching argument with a default. For example, i = 5
     * sets bits 1 and 4, giving empty albums and userClickmixes and keeping the other passed
     * groups. Bit 16 is never read.
     */
    public SyncItems(ArrayList<AlbumTrackSyncItems> arrayList, SingleAlbumTrackSyncItems singleAlbumTrackSyncItems, ArrayList<GeneratedTellanixTrackSyncItems> arrayList2, SingleTellanixTrackSyncItems singleTellanixTrackSyncItems, int entityId, ArrayList<LegacySyncItems> arrayList3, int i) {
        // A field gets a fresh empty value when its bit in the mask is set, otherwise it takes the passed value.
        this.albums = (i & 1) != 0 ? new ArrayList<>() : arrayList;
        // Bit 2 gives an empty SingleAlbumTrackSyncItems rather than a plain ArrayList, because
        // the field needs that list type.
        this.albumTracks = (i & 2) != 0 ? new SingleAlbumTrackSyncItems() : singleAlbumTrackSyncItems;
        this.userClickmixes = (i & 4) != 0 ? new ArrayList<>() : arrayList2;
        this.tellanixTracks = (i & 8) != 0 ? new SingleTellanixTrackSyncItems() : singleTellanixTrackSyncItems;
        // entityId has no mask bit, so it always takes the passed value.
        this.entityId = entityId;
        this.legacyAlbums = (i & 32) != 0 ? new ArrayList<>() : arrayList3;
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
     * Builds a new list on each call, with all albums first in their stored order and then all
     * userClickmixes; albumTracks, tellanixTracks and legacyAlbums are left out. For example, two
     * albums and a null userClickmixes give a list of size 2.
     */
    public final List<Downloadable> getAllSyncItems() {
        List<Downloadable> result = new ArrayList<>();
        ArrayList<AlbumTrackSyncItems> albums = this.albums;
        // A null group adds nothing instead of throwing; a group is null when its mask bit was
        // clear and null was passed.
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
