/*
 * Wraps the "results" array of an album search reply as a list of AlgoliaAlbumProduct.
 */
package com.meldavik.bellefen.core.network.model.algolia;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class AlgoliaAlbumsProductResponseObject {
    /**
     * Starts as an empty list, so getResults is not null when the key is absent from the JSON.
     */
    @SerializedName("results")
    private final List<AlgoliaAlbumProduct> results = new ArrayList();

    public final List<AlgoliaAlbumProduct> getResults() {
        return this.results;
    }
}
