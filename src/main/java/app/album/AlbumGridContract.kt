package app.album

import app.categories.CategoryCallbacks
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** What the featured-albums carousel shows and where a tap goes. */
interface AlbumSelectionListener {
    val albums: List<AlbumModel>

    fun onAlbumSelected(carousel: AlbumModel)
}

/** The top-level categories page: [spanCount] leading carousel rows, then the categories. */
interface AlbumGridContract : CategoryCallbacks, AlbumSelectionListener {
    val spanCount: Int

    val isLoading: Boolean
}
