/*
 * Shows one album in a product list. Either the album passed in is put into the list state each
 * time the view attaches, or, with only a list position, a repository fetch runs through the load
 * callback. The fetch's response then refills the shared AlbumListState in onAlgoliaResponse.
 */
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
            // subscriptionId is set only by attach, so this throws if it runs before the presenter
            // has been attached.
            AlgoliaRepository.fetchProduct(subscriptionId!!, listPosition)
        }
    }

    override fun getLoadCallback(): ((Boolean) -> Unit) = this.onResumeAction

    override val checkedStates: MutableMap<String, Boolean>
        get() = (viewState as AlbumListState).groupCollapsedState

    override fun onViewAttached() {
        super.onViewAttached()
        (viewState as AlbumListState).productList.clear()
        if (album != null) {
            (viewState as AlbumListState).productList.add(album)
        }
        refreshView()

    }

    /**
     * Clearing first means each response replaces the list rather than appending to it.
     */
    @Subscribe
    fun onAlgoliaResponse(albumResults: AlgoliaAlbumResponseModel) {
        (viewState as AlbumListState).productList.clear()
        (viewState as AlbumListState).page = albumResults.page
        (viewState as AlbumListState).pageCount = albumResults.pageCount
        (viewState as AlbumListState).productList.addAll(albumResults.albums)
        refreshView()
    }

}
