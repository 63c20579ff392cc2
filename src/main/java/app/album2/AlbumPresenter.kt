package app.album2

import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.album.list.ProductListView
import app.algolia.AlgoliaRepository
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import net.dralafen.Subscribe

class AlbumPresenter(
    val album: AlbumModel?,
    val listPosition: Int?,
    val autoPlay: Boolean?
) : BaseAlbumListPresenter<ProductListView>() {

    // Without a given album, the album is fetched by its list position
    private val onResumeAction: (Boolean) -> Unit = {
        if (album == null && listPosition != null) {
            // Throws if called before attach has set the subscription id. The result comes back
            // through onAlgoliaResponse.
            AlgoliaRepository.fetchProduct(getSubscriptionId()!!, listPosition)
        }
    }

    override fun getLoadCallback(): ((Boolean) -> Unit) = this.onResumeAction

    override fun getCollapsedGroups(): MutableMap<String, Boolean> {
        return (getViewState() as AlbumListState).collapsedGroups
    }

    override fun onViewAttached() {
        super.onViewAttached()
        (getViewState() as AlbumListState).albums.clear()
        // The list is cleared first, so attaching again after the view is recreated does not add
        // the given album twice.
        if (album != null) {
            (getViewState() as AlbumListState).albums.add(album)
        }
        refreshView()

    }

    /**
     * Each response replaces the whole list and its page and page count, rather than appending.
     */
    @Subscribe
    fun onAlgoliaResponse(albumResults: AlgoliaAlbumResponseModel) {
        (getViewState() as AlbumListState).albums.clear()
        (getViewState() as AlbumListState).page = albumResults.page
        (getViewState() as AlbumListState).pageCount = albumResults.pageCount
        (getViewState() as AlbumListState).albums.addAll(albumResults.albums)
        refreshView()
    }

}
