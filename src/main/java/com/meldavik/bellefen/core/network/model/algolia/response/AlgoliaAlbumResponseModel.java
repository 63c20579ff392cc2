package com.meldavik.bellefen.core.network.model.algolia.response;

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct;

import java.util.ArrayList;

public final class AlgoliaAlbumResponseModel {
    private final int page;
    
    private final ArrayList<AlgoliaAlbumProduct> products;
    
    private final int total;

    /**
     * Arguments run total, page, products, not in field order; products is stored as given,
     * including null.
     */
    public AlgoliaAlbumResponseModel(int total, int page, ArrayList<AlgoliaAlbumProduct> products) {
        this.total = total;
        this.page = page;
        this.products = products;
    }

    public final ArrayList<AlgoliaAlbumProduct> getProducts() {
        return this.products;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getPage() {
        return this.page;
    }

    /** The products under the name the presenters read. */
    public final ArrayList<AlgoliaAlbumProduct> getAlbums() {
        return this.products;
    }

    /** The page count (the reply's nbPages) under the name the presenters read. */
    public final int getPageCount() {
        return this.total;
    }
}
