package app.album2

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.album.list.ProductListView
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/**
 * An album's detail: the album (handed over by AlbumBuilder / the argument injector) or the
 * product fetched by its id, with its tracks, on the shared album list.
 */
@FragmentWithArgs
class AlbumListFragment : BaseProductListFragment<ProductListView, AlbumPresenter>() {
    private var album: AlbumModel? = null
    private var productId: Int? = null
    private var fromExploreVideos: Boolean? = null

    fun openAlbum(album: AlbumModel?) {
        this.album = album
    }

    fun setProductId(productId: Int) {
        this.productId = productId
    }

    fun setFromExploreVideos(fromExploreVideos: Boolean) {
        this.fromExploreVideos = fromExploreVideos
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(album?.name ?: "")
    }

    override fun createPresenter(): AlbumPresenter {
        arguments?.let {
            if (it.containsKey("productId")) productId = it.getInt("productId")
            if (it.containsKey("isFromExploreVideos")) fromExploreVideos = it.getBoolean("isFromExploreVideos")
        }
        return AlbumPresenter(album, productId, fromExploreVideos)
    }

    override protected fun createAdapter(): ProductAdapter = ProductAdapter(presenter as ProductDataProvider)
}
