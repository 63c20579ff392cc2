package com.meldavik.bellefen.core.network.model.common

/**
 * An album of the catalog (Album, AlgoliaAlbumProduct, TellanixAlbum).
 */
interface AlbumModel {
    val id: Int

    /**
     * The album's category ids; AccountManager matches them against the customer's entitlements.
     */
    val keywords: Array<String>?

    /**
     * An album's product entity id is its id (its tracks carry it as product_entity_id).
     */
    val productEntityId: Int
        get() = id
}
