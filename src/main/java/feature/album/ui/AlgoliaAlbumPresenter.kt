/*
 * Pages through a category of albums by asking AlgoliaRepository for a page and receiving the
 * result asynchronously through a subscribed handler. The view state carries both calls' shared
 * data: page number, offset, total, list and loading flags.
 */
package feature.album.ui

import android.os.Bundle
import addalbum.AddAlbumViewState
import addalbum.AlbumView
import addalbum.BaseAddAlbumPresenter
import app.algolia.AlgoliaRepository
import app.mvp.ListParams
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import net.dralafen.Subscribe

class AlgoliaAlbumPresenter(private val bundle: Bundle, private val page: Int) : BaseAddAlbumPresenter<AlbumView>() {

    override fun createViewState(): ListParams {
        return AddAlbumViewState(bundle, page)
    }

    /**
     * The hasMore flag doubles as a pending-reset marker that tells onAlgoliaResponse whether to
     * clear the list before appending.
     */
    override fun loadAlbums(reset: Boolean) {
        viewState.hasMore = reset
        viewState.isLoading = true
        if (reset) {
            // Resetting to -1 makes the request below ask for page 0; after a response sets page
            // to 2, a plain load asks for page 3.
            viewState.page = -1
        }
        // subscriptionId must be set before any load, otherwise the !! throws.
        AlgoliaRepository.fetchAlbumsByCategory(
            subscriptionId!!,
            viewState.offset.toString(),
            viewState.page + 1
        )
    }

    @Subscribe
    fun onAlgoliaResponse(searchResults: AlgoliaAlbumResponseModel) {
        // A reset request replaces the old results; otherwise the new page is appended.
        if (viewState.hasMore) {
            viewState.productList.clear()
        }
        viewState.page = searchResults.page
        viewState.total = searchResults.total
        viewState.productList.addAll(searchResults.albums)
        viewState.hasMore = false
        viewState.isLoading = false
        showEmptyState()
    }

}
