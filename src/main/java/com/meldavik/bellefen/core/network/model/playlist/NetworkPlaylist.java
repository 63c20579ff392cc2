package com.meldavik.bellefen.core.network.model.playlist;

import com.meldavik.bellefen.core.network.model.common.NetworkTrack;

import java.util.List;

import v4.b_2;

public final class NetworkPlaylist {
    @b_2("name")
    private final String name;
    @b_2("tracks")
    private final List<NetworkTrack> tracks;

    /**
     * Stores the given track list reference as is, without copying it.
     */
    public NetworkPlaylist(String name, List<NetworkTrack> tracks) {
        this.name = name;
        this.tracks = tracks;
    }
}
