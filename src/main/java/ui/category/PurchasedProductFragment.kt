/*
 * Presenter that mirrors AccountManager's purchased-products stream into the list view state: each
 * emission replaces the list and refreshes the view, and the load callback only triggers a new
 * fetch whose result comes back through that stream.
 */
package ui.category

import app.album.list.AlbumListState
import app.album.list.BaseAlbumListPresenter
import app.album.list.ProductListView
import app.async.AccountManager
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel
import io.reactivex.internal.functions.Functions

class PurchasedProductFragment : BaseAlbumListPresenter<ProductListView>() {

    fun updatePurchasedProducts(model: PurchasedProductResponseModel) {
        // Clearing first makes repeated emissions replace the list instead of appending
        // duplicates.
        viewState.productList.clear()
        viewState.productList.addAll(model)
        refreshView()
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        // Kept in disposables so it ends with them; with no error consumer given, errors go to
        // RxJava's global error handler.
        disposables.add(
            AccountManager.purchasedProductsState
                .subscribe(this::updatePurchasedProducts, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun getLoadCallback(): (Boolean) -> Unit =
        callbackLazy

    private val callbackLazy: (Boolean) -> Unit by lazy { BooleanCallbackAction }

}
