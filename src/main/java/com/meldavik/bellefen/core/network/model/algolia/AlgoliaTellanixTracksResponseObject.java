/*
 * Wraps the "results" array of a track search reply as a list of AlgoliaTellanixTrack, starting
 * empty so getResults is not null when the key is absent.
 */
package com.meldavik.bellefen.core.network.model.algolia;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AlgoliaTellanixTracksResponseObject {
    @SerializedName("results")
    private final List<AlgoliaTellanixTrack> results = new ArrayList();

    public final List<AlgoliaTellanixTrack> getResults() {
        return this.results;
    }
}
