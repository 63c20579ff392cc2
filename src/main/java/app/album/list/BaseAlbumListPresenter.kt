package app.album.list

import app.album.model.AlbumEntity
import app.album.model.PlaylistEntity
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.dispatch.CallbackDispatcher as AppCallbackDispatcher
import app.event.EventBus2
import app.product.ProductDialogClick
import app.ui.base.BasePresenter
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import dispatch.CallbackDispatcher
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper

/**
 * Presenter for a paged album list whose pages, sort order and loading flags live in an
 * AlbumListState view state.
 */
abstract class BaseAlbumListPresenter<V> : BasePresenter<V>(), ProductDataProvider where  V : ProductListView {

    companion object {

        @JvmStatic
        fun applyItemUpdate(presenter: BaseAlbumListPresenter<*>, event: AnalyticsEvent) {
            presenter.view.updateItem(event.position, event.state)
        }

        @JvmStatic
        fun <T : ProductListView> isSelectedItem(presenter: BaseAlbumListPresenter<T>, event: AnalyticsEvent) = event.id == presenter.subscriptionId

        @JvmStatic
        fun <T : ProductListView> refreshAlbumContaining(presenter: BaseAlbumListPresenter<T>, event: AlbumEntity) {
            // Notifies every album that has a matching track, so one event can refresh several
            // rows.
            presenter.viewState.productList.forEachIndexed { index, album ->
                val hit = album.availableTracks.find { track ->
                    event.id == track.syncState.id
                }

                if (hit != null) {
                    presenter.view.notifyAlbumChanged(index)
                }
            }
        }
    }

    protected abstract val loadCallback: (Boolean) -> Unit

    override fun createViewState(): ListParams {
        return AlbumListState()
    }

    override val descriptionMap: Map<String, Array<String>>
        get() = viewState.productIdDescriptionMap

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        // The first load always starts a new page, which resets page to -1 and makes onPageLoaded
        // replace the list.
        startLoading(refresh = false, isNewPage = true)
    }

    override fun refreshLifecycleState() {
        refreshView()
    }

    override fun onMessage(message: String) {
        view.showMessage(message)
    }

    override fun onProductIdsChanged(productIds: Array<String>) {
        view.showProductIds(productIds)
    }

    protected fun startLoading(refresh: Boolean, isNewPage: Boolean) {
        // isLoading is set before the callback runs, so loadNextPage cannot start a second load
        // while this one is pending.
        viewState.isLoading.set(true)
        viewState.isNewPage.set(isNewPage)
        if (isNewPage) {
            viewState.page = -1
        }

        loadCallback.invoke(refresh)
    }

    override val collapsedGroups: Map<String, Boolean>
        get() = viewState.groupCollapsedState

    override val albums: ArrayList<AlbumModel>
        get() = viewState.productList

    protected open fun onPageLoaded(page: Int, pageCount: Int, albums: List<AlbumModel>) {
        val state = viewState
        // Only a new-page load clears the list; later pages are appended.
        if (state.isNewPage.get()) {
            state.productList.clear()
        }

        state.page = page
        state.pageCount = pageCount
        state.productList.addAll(albums)
        // The whole list is re-sorted after appending, so a new page's albums can land among
        // earlier ones.
        state.sortAlbums()
        state.isNewPage.set(false)
        state.isLoading.set(false)

        refreshView()
    }

    protected fun refreshView() {
        view.notifyDataChanged()
    }

    override fun onAttach() {
        super.onAttach()

        val compositeDisposable = disposables
        val subscriptions = arrayOfNulls<Disposable>(1)
        val eventBus = EventBus2
        val playlistEvents = eventBus.ofType(PlaylistEntity::class.java)
        // combineLatest emits nothing until both the bus and lifecycleSubject have emitted, then
        // re-emits the latest playlist event on each lifecycle change.
        val combinedEvents = Observable.combineLatest<PlaylistEntity, Boolean, Pair<PlaylistEntity, Boolean>>(playlistEvents, lifecycleSubject.asObservable(), StateCombiner.pairInstance)
        val activeFilter = StateCombiner.filterInstance
        val activeEvents = combinedEvents.filter(activeFilter)
        val idMapper = ExtractIdMapper
        val itemEvents = activeEvents.map(idMapper)
        val selectedFilter = ProductDialogClick(this, 8)
        val selectedEvents = itemEvents.filter(selectedFilter)
        val updateConsumer = CallbackDispatcher(this, 8)
        val errorConsumer = StateCombiner.errorInstance
        val completeAction = Functions.EMPTY_ACTION
        val subscribeConsumer = Functions.emptyConsumer<Disposable>()
        subscriptions[0] = selectedEvents.subscribe(updateConsumer, errorConsumer, completeAction, subscribeConsumer)
        compositeDisposable.addAll(*subscriptions)
        // LATEST keeps only the newest album event if the consumer falls behind.
        disposables.add(Observable.combineLatest<AlbumEntity, Boolean, Pair<AlbumEntity, Boolean>>(eventBus.ofType(AlbumEntity::class.java), lifecycleSubject.asObservable(), FlagCombiner.combineInstance)
                .filter(ExtractBooleanFilter)
                .map(ExtractEntityMapper)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe(AppCallbackDispatcher(this, 6), FlagCombiner.errorInstance, completeAction, FlowableInternalHelper.RequestMax.INSTANCE))
    }

    override fun onTrackClick(albumIndex: Int, trackIndex: Int) {
        if (!hasViewState()) {
            return
        }
        // Indexes that no longer exist in the list make the click a no-op.
        val track = albums.getOrNull(albumIndex)?.tracks?.getOrNull(trackIndex)
        if (track != null) {
            val name = track.name2
            // A set subscriptionId is required whenever a view state exists; null throws here.
            val subscriptionId = subscriptionId!!
            Analytics.trackTrackClick(name, subscriptionId, albumIndex, trackIndex)
        }
    }

    override fun onTrackLongClick(albumIndex: Int, trackIndex: Int): Boolean {
        if (!hasViewState()) {
            return false
        }
        val track = albums.getOrNull(albumIndex)?.tracks?.getOrNull(trackIndex)
        // The result comes from Analytics, or false when no track is at those indexes.
        return if (track != null) {
            val name = track.name2
            val subscriptionId = subscriptionId!!
            Analytics.trackTrackLongClick(name, subscriptionId, albumIndex, trackIndex)
        } else false
    }

    override fun onAlgoliaError(algoliaException: J0.d_2) {
        super.onAlgoliaError(algoliaException)

        // Clearing isLoading lets loadNextPage try again after a failed request.
        viewState.isLoading.set(false)

        refreshView()
    }

    override val choreographyMap: Map<String, String>
        get() = viewState.productIdChoreographyMap

    fun updateSelection(selectedTab: Int) {
        if (hasViewState()) {
            val subscriptionId = subscriptionId!!
            if (Analytics.shouldUpdateSelection(subscriptionId, selectedTab)) {
                Analytics.trackSelection()
            }
        }
    }

    fun loadNextPage() {
        val state = viewState
        // Pages are zero-based, with -1 meaning none loaded. With pageCount 3, loading stops once
        // page 2 is loaded, since 3 < 3 fails.
        if (!state.isLoading.get() && state.page + 1 < state.pageCount) {
            startLoading(refresh = false, isNewPage = false)
        }
    }

    override fun onProductSelected(product: AlgoliaAlbumProduct) {
        // Products that are not videos are ignored.
        if (product.isVideo) {
            view.showProduct(product)
        }
    }
}
