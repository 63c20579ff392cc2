/*
 * A Gson-mapped pair of a playlist name and its track list, written under the keys name and
 * tracks; the constructor keeps the given list reference without copying it.
 */
package com.meldavik.bellefen.core.network.model.playlist;

import com.meldavik.bellefen.core.network.model.common.NetworkTrack;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class NetworkPlaylist {
    @SerializedName("name")
    private final String name;
    @SerializedName("tracks")
    private final List<NetworkTrack> tracks;

    public NetworkPlaylist(String name, List<NetworkTrack> tracks) {
        this.name = name;
        this.tracks = tracks;
    }
}
