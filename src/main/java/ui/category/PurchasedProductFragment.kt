package ui.category

import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.album.list.ProductListView
import app.async.AccountManager
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel

class PurchasedProductFragment : BaseAlbumListPresenter<ProductListView>() {

    /**
     * Replaces the whole album list with the model's contents, then redraws.
     */
    fun updatePurchasedProducts(model: PurchasedProductResponseModel) {
        (viewState as AlbumListState).albums.clear()
        (viewState as AlbumListState).albums.addAll(model)
        refreshView()
    }

    /**
     * Each emitted state replaces the list through updatePurchasedProducts.
     */
    override fun O0() {
        super.O0()
        disposables.add(
            AccountManager.getPurchasedProductsState()
                .w(this::updatePurchasedProducts, D7.a_2.e, D7.a_2.c, D7.a_2.c())
        )
    }

    /**
     * The same singleton action is returned on every call, so the load flag has no effect.
     */
    override fun getLoadAction(): (Boolean) -> Unit =
        callbackLazy

    private val callbackLazy: (Boolean) -> Unit by lazy { BooleanCallbackAction }

}
