package app.album.list

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** What ProductAdapter reads and reports; BaseAlbumListPresenter provides it. */
interface ProductDataProvider {
    val products: ArrayList<AlbumModel>

    /** Bullet points of an album, by album id. */
    val tagMap: Map<String, Array<String>>

    /** Choreography PDF of an album, by album id. */
    val labelMap: Map<String, String>

    /** Expanded flag of each group, by group position. */
    val checkedStates: MutableMap<String, Boolean>

    /** True while the track's preview plays. */
    fun isTrackChecked(groupPosition: Int, childPosition: Int): Boolean

    fun onTrackClick(albumIndex: Int, trackIndex: Int)

    fun onTrackLongClick(albumIndex: Int, trackIndex: Int): Boolean

    fun onLabelSelected(label: String?)

    fun onTagsSelected(tags: Array<String>)

    fun onProductSelected(product: AlgoliaAlbumProduct)
}
