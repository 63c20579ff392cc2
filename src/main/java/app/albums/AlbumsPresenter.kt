/*
 * Loads albums into a sortable list and adds descriptions to them. A load runs through the
 * callback from getLoadCallback, which sends the getAlbums request; onAlbumsResponse receives the
 * reply and hands it to onPageLoaded, which collects the ids and fetches descriptions and
 * choreography entries into viewState. Player toggle events, combined with the lifecycle state,
 * start a new load once the lifecycle check passes and no load is running.
 */
package app.albums

import app.algolia.AlgoliaRepository
import app.algolia.NetworkClient
import app.album.NoOpErrorConsumer
import app.album.list.BaseAlbumListPresenter
import app.bus.EventBus2
import app.events.PlayerToggleEvent
import app.mymusic.getStringResId
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.AlbumApi
import com.meldavik.bellefen.core.network.model.album.GetAlbumsResponseModel
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import net.dralafen.Subscribe

class AlbumsPresenter : BaseAlbumListPresenter<AlbumsFragment>() {

    /**
     * The lambda is built lazily, once, and reused. A forced refresh passes showLoading = false,
     * so the loading indicator appears only for loads that are not forced.
     */
    private val refreshAction: (Boolean) -> Unit by lazy { { forceRefresh: Boolean -> executeCall(NetworkClient.createService(AlbumApi::class.java).getAlbums(), GetAlbumsResponseModel::class.java, showLoading = !forceRefresh) } }

    @Subscribe
    public fun onAlbumsResponse(response: GetAlbumsResponseModel) {
        view.hideLoading()
        // The response serves as the album list itself, with 0 given for both page numbers.
        onPageLoaded(0, 0, response)
    }

    fun setSortOrder(order: Int) {
        view.requireView().findViewById<BaseTextView>(R.id.button_sort)!!.text = view.getString(getStringResId(order))
        with(viewState) {
            sortOrder = order
            sortAlbums()
        }
        refreshView()
    }

    override fun onViewStateCreated() {
        with(viewState) {
            sortOrder = 3
        }
        // The default order is stored before the base class runs its own setup.
        super.onViewStateCreated()
    }

    override fun refreshLifecycleState() {
        super.refreshLifecycleState()
        // Reapplies a stored order so the sort button label and the album order match viewState
        // again.
        with(viewState) {
            // 0 means no sort order has been stored
            if (sortOrder != 0) {
                setSortOrder(sortOrder)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // combineLatest emits only after both sources have emitted, then again whenever either one
        // changes. The subscription is held in disposables, so it ends when they are cleared.
        disposables.add(
                Observable.combineLatest(
                EventBus2.observe(PlayerToggleEvent::class.java),
                lifecycleSubject.hide(),
                AlbumStatusFilter).filter { isRefreshAllowed(it) }.subscribe({ onFilterChangedRefresh(it) }, NoOpErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun getLoadCallback(): (Boolean) -> Unit {
        return refreshAction
    }

    public fun onFilterChangedRefresh(refresh: Boolean) {
        // Starts a load whatever value arrives; the filter has already made sure that value was
        // true.
        startLoading(true, true)
    }

    public fun isRefreshAllowed(it: Boolean): Boolean {
        // Drops events while a load is in progress, so repeated toggles don't stack requests.
        return it && !viewState.isLoading.get()
    }

    override fun onPageLoaded(currentPage: Int, totalPages: Int, albums: List<AlbumModel>) {
        super.onPageLoaded(currentPage, totalPages, albums)

        for (album in albums) {
            // productIds keeps growing across loads, so the fetch below covers every id collected
            // so far.
            viewState.productIds.add(album.id.toString());
        }

        // A failed fetch leaves the maps unchanged, and on success a null map is skipped.
        AlgoliaRepository.fetchAlbumDescriptions(viewState.productIds) { success, albumDescriptionMap, albumChoreographyMap ->

            if (success) {

                albumDescriptionMap?.let { viewState.productIdDescriptionMap.putAll(it) }
                albumChoreographyMap?.let { (viewState.productIdChoreographyMap as MutableMap<String, String>).putAll(it) }
            }
        }
    }
}
