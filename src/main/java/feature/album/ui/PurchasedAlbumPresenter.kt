/*
 * Shows purchased albums by listening to AccountManager's purchased-products stream once the view
 * state exists, while loads only trigger a refetch whose result arrives through that stream. The
 * subscription is kept in disposables.
 */
package feature.album.ui

import addalbum.AddAlbumViewState
import addalbum.AlbumView
import addalbum.BaseAddAlbumPresenter
import app.async.AccountManager
import io.reactivex.internal.functions.Functions as RxErrorHandlers
import app.mvp.ListParams
import com.meldavik.bellefen.core.network.model.customer.PurchasedProductResponseModel

class PurchasedAlbumPresenter : BaseAddAlbumPresenter<AlbumView>() {

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        // Errors go to RxJava's missing-error handler, and completion and subscription are
        // ignored.
        disposables.add(AccountManager.purchasedProductsState
            .subscribe(this::purchasedProductCallback,
                       RxErrorHandlers.ON_ERROR_MISSING,
                       RxErrorHandlers.EMPTY_ACTION,
                       RxErrorHandlers.emptyConsumer()
            ))
    }

    override fun createViewState(): ListParams {
        return AddAlbumViewState()
    }

    /**
     * The reset flag is unused because every emission replaces the whole list.
     */
    override fun loadAlbums(reset: Boolean) {
        AccountManager.fetchPurchasedProducts()
    }

    /**
     * Clearing before adding makes each emission the full list, so repeated fetches never
     * duplicate albums.
     */
    private fun purchasedProductCallback(purchasedProductResponseModel: PurchasedProductResponseModel) {
        viewState.productList.clear()
        viewState.productList.addAll(purchasedProductResponseModel)
        showEmptyState()
    }
}
