package feature.album.ui

import addalbum.AddAlbumViewState
import addalbum.AlbumView
import addalbum.BaseAddAlbumPresenter
import app.mvp.ListParams
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** The add-album picker over one given album (a featured album of the category page): one page, no fetch. */
class AlbumTracksPresenter(private val album: AlbumModel) : BaseAddAlbumPresenter<AlbumView>() {

    override fun createViewState(): ListParams {
        return AddAlbumViewState(page = 0, total = 1)
    }

    override fun loadAlbums(reset: Boolean) {
        viewState.productList.clear()
        viewState.productList.add(album)
        showEmptyState()
    }
}
