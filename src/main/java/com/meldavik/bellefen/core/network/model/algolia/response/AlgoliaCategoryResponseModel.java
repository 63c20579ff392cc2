package com.meldavik.bellefen.core.network.model.algolia.response;

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaCategory;

import java.util.ArrayList;

public final class AlgoliaCategoryResponseModel {
    private final ArrayList<AlgoliaCategory> categories;
    private final int page;
    private final int total;

    /**
     * Arguments run total, page, categories, not in field order; categories is stored as given,
     * including null.
     */
    public AlgoliaCategoryResponseModel(int total, int page, ArrayList<AlgoliaCategory> categories) {
        this.total = total;
        this.page = page;
        this.categories = categories;
    }

    public final ArrayList<AlgoliaCategory> getCategories() {
        return this.categories;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getPage() {
        return this.page;
    }

    /** The categories under the name the presenters read. */
    public final ArrayList<AlgoliaCategory> getHits() {
        return this.categories;
    }

    /** The page count (the reply's nbPages) under the name the presenters read. */
    public final int getNbPages() {
        return this.total;
    }
}
