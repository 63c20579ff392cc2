/*
 * Carries one page of track results with the total and page number it was built from; the fields
 * are set once and only read afterwards.
 */
package com.meldavik.bellefen.core.network.model.algolia.response;

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack;

import java.util.ArrayList;

public final class AlgoliaTellanixResponseModel {
    private final int page;
    private final int total;
    private final ArrayList<AlgoliaTellanixTrack> tracks;

    /**
     * Takes total before page, and both are ints, so swapped arguments still compile.
     */
    public AlgoliaTellanixResponseModel(int total, int page, ArrayList<AlgoliaTellanixTrack> tracks) {
        this.total = total;
        this.page = page;
        this.tracks = tracks;
    }

    public final ArrayList<AlgoliaTellanixTrack> getTracks() {
        return this.tracks;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getPage() {
        return this.page;
    }
}
