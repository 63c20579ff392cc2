package com.meldavik.bellefen.core.network.model.algolia.response

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack

/**
 * One page of a text search: the clickmix tracks and the albums/videos of the same hits.
 */
class AlgoliaSearchResponseModel(
    val page: Int,
    val nbPages: Int,
    val tracks: ArrayList<AlgoliaTellanixTrack>,
    val albums: ArrayList<AlgoliaAlbumProduct>
)
