package app.category

import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.album.list.ProductListView
import app.algolia.AlgoliaRepository
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import net.dralafen.Subscribe

class CategoryPresenter(private val categoryId: String) : BaseAlbumListPresenter<ProductListView>() {

    // Requests the page after the current one
    private val nextPageLoader: ((Boolean) -> Unit) by lazy {
        { _: Boolean -> AlgoliaRepository.fetchAlbumsByCategory(subscriptionId!!, categoryId, viewState.page + 1) }
    }

    /**
     * The page is read when the loader is called, so after page 2 it requests page 3. The Boolean
     * argument is ignored.
     */
    override fun getLoadCallback(): ((Boolean) -> Unit) = this.nextPageLoader

    /** No category is marked as the music of a video product in this version. */
    fun isVideoMusic(): Boolean? = null

    @Subscribe
    fun onAlgoliaResponse(searchResults: AlgoliaAlbumResponseModel) {
        // The response's own page and page count are passed along with its albums.
        onPageLoaded(searchResults.page, searchResults.pageCount, searchResults.albums)
    }
}
