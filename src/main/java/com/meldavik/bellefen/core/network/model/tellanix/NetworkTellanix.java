/*
 * Models a named tellanix album with its art id, its tracks and whether it is part of the
 * subscription, read by Gson from the JSON keys shown. Both shorter constructors delegate to the
 * bitmask one, which swaps defaulted arguments for null or, for the subscription flag, for true.
 */
package com.meldavik.bellefen.core.network.model.tellanix;

import com.meldavik.bellefen.core.network.model.common.NetworkTrack;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NetworkTellanix {
    @SerializedName("tellanix_album_art_id")
    private final Integer tellanixAlbumArtId;
    @SerializedName("is_part_of_subscription")
    private final boolean isPartOfSubscription;
    @SerializedName("name")
    private final String name;
    @SerializedName("tracks")
    private final List<NetworkTrack> tracks;

    public NetworkTellanix() {
        // 15 sets all four bits, so name, art id and tracks become null and isPartOfSubscription
        // becomes true, ignoring the passed false.
        this(null, null, null, false, 15);
    }

    public NetworkTellanix(String name, Integer tellanixAlbumArtId, List tracks) {
        // 8 defaults only isPartOfSubscription, which becomes true.
        this(name, tellanixAlbumArtId, tracks, false, 8);
    }

    // Each set bit in defaults replaces the matching argument with its default value.
    public NetworkTellanix(String name, Integer tellanixAlbumArtId, List tracks, boolean isPartOfSubscription, int defaults) {
        this.name = (defaults & 1) != 0 ? null : name;
        this.tellanixAlbumArtId = (defaults & 2) != 0 ? null : tellanixAlbumArtId;
        this.tracks = (defaults & 4) != 0 ? null : tracks;
        this.isPartOfSubscription = (defaults & 8) != 0 ? true : isPartOfSubscription;
    }
}
