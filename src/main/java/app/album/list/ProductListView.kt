package app.album.list

import app.ui.base.MvpView
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct

/** What BaseAlbumListPresenter asks of a screen that shows an album list (BaseProductListFragment). */
interface ProductListView : MvpView {
    fun onLoadFinished()

    /** One track row changed: the group's child row. */
    fun onRangeChanged(groupPosition: Int, childPosition: Int)

    fun refreshHolderAt(groupPosition: Int)

    fun openPdf(filePath: String?)

    fun showBulletPoints(bulletPoints: Array<String>)

    fun onProductSelected(product: AlgoliaAlbumProduct)
}
