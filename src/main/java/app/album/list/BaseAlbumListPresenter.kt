/*
 * Drives a paged album list. It keeps an AlbumListState as its view state, starts loads through a
 * callback supplied by the subclass, and merges each loaded page into the state before asking the
 * view to refresh. startLoading marks the state as loading, and within this class only
 * onPageLoaded and onAlgoliaError clear that flag, which loadNextPage checks before starting
 * another load. While attached, it listens on EventBus2 for playback events tied to its
 * subscription and for album entity events, and applies them to the view only in suitable
 * lifecycle states. Track clicks and checks go to the playback manager imported as Analytics,
 * keyed by subscriptionId and by group and child positions.
 */
package app.album.list

import app.album.NoOpErrorConsumer
import app.event.model.AlbumEntity
import app.playback.PlaybackManager as Analytics
import app.playback.PlaybackEvent as AnalyticsEvent
import app.bus.EventBus2
import app.ui.base.BasePresenter
import app.ui.base.LifecycleState
import search.AlgoliaException
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.functions.BiFunction
import io.reactivex.internal.operators.flowable.FlowableInternalHelper

abstract class BaseAlbumListPresenter<V> : BasePresenter<V, AlbumListState>(), ProductDataProvider where  V : ProductListView {

    companion object {

        @JvmStatic
        fun applyItemUpdate(presenter: BaseAlbumListPresenter<*>, event: AnalyticsEvent) {
            presenter.view.onRangeChanged(event.groupPosition, event.childPosition)
        }

        @JvmStatic
        fun <T : ProductListView> isSelectedItem(presenter: BaseAlbumListPresenter<T>, event: AnalyticsEvent) = event.subscriptionId == presenter.subscriptionId

        /**
         * Refreshes every album row that has a track whose downloadKey id equals the event's
         * trackId. Several rows can match, and each one is refreshed.
         */
        @JvmStatic
        fun <T : ProductListView> refreshAlbumContaining(presenter: BaseAlbumListPresenter<T>, event: AlbumEntity) {
            presenter.viewState.productList.forEachIndexed { index, album ->
                val hit = album.tracks.find { track ->
                    event.trackId == track.downloadKey.id
                }

                if (hit != null) {
                    presenter.view.refreshHolderAt(index)
                }
            }
        }
    }

    protected abstract fun getLoadCallback(): (Boolean) -> Unit

    override fun createViewState(): AlbumListState {
        return AlbumListState()
    }

    override val tagMap: Map<String, Array<String>>
        get() = viewState.productIdDescriptionMap

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        // The first load after the state is created always counts as a new page, so page is reset
        // to -1.
        startLoading(refresh = false, isNewPage = true)
    }

    override fun refreshLifecycleState() {
        refreshView()
    }

    override fun onLabelSelected(message: String?) {
        view.openPdf(message)
    }

    override fun onTagsSelected(productIds: Array<String>) {
        view.showBulletPoints(productIds)
    }

    /**
     * With isNewPage true, page goes back to -1 as in a fresh state, and onPageLoaded clears the
     * old list. Both flags are set before the callback runs, so they are already in place when it
     * reports back.
     */
    fun startLoading(refresh: Boolean, isNewPage: Boolean) {
        viewState.isLoading.set(true)
        viewState.isNewPage.set(isNewPage)
        if (isNewPage) {
            viewState.page = -1
        }

        getLoadCallback().invoke(refresh)
    }

    override val checkedStates: MutableMap<String, Boolean>
        get() = viewState.groupCollapsedState

    override val products: ArrayList<AlbumModel>
        get() = viewState.productList

    /**
     * Replaces the list for a new page and appends otherwise. It then re-sorts the whole list, so
     * appended albums are merged into the current order unless sortOrder is 0.
     */
    protected open fun onPageLoaded(page: Int, pageCount: Int, albums: List<AlbumModel>) {
        val state = viewState
        if (state.isNewPage.get()) {
            state.productList.clear()
        }

        state.page = page
        state.pageCount = pageCount
        state.productList.addAll(albums)
        state.sortAlbums()
        state.isNewPage.set(false)
        state.isLoading.set(false)

        refreshView()
    }

    protected fun refreshView() {
        view.onLoadFinished()
    }

    override fun onAttach() {
        super.onAttach()

        val compositeDisposable = disposables
        val subscriptions = arrayOfNulls<Disposable>(1)
        val eventBus = EventBus2
        val playlistEvents = eventBus.observe(AnalyticsEvent::class.java)
        // combineLatest emits only after both an event and a lifecycle state have arrived. A later
        // lifecycle change re-emits the last event paired with the new state, so an event received
        // while the view was away is applied once the view is attached again.
        val combinedEvents = Observable.combineLatest<AnalyticsEvent, LifecycleState, Pair<AnalyticsEvent, Boolean>>(playlistEvents, lifecycleSubject.hide(), BiFunction { event, state -> Pair(event, state == LifecycleState.ViewAttached || state == LifecycleState.ViewStateAvailable) })
        val activeEvents = combinedEvents.filter { it.second }
        val itemEvents = activeEvents.map { it.first }
        // Only events whose subscriptionId matches this presenter reach applyItemUpdate, which
        // asks the view to redraw the group and child positions carried by the event.
        val selectedEvents = itemEvents.filter { isSelectedItem(this, it) }
        val completeAction = Functions.EMPTY_ACTION
        val subscribeConsumer = Functions.emptyConsumer<Disposable>()
        subscriptions[0] = selectedEvents.subscribe({ applyItemUpdate(this, it) }, NoOpErrorConsumer, completeAction, subscribeConsumer)
        compositeDisposable.addAll(*subscriptions)
        // Album entity events pass only in ViewStateAvailable, not in ViewAttached. LATEST
        // backpressure keeps only the newest undelivered event if the subscriber falls behind, and
        // RequestMax requests an unbounded number of items.
        disposables.add(Observable.combineLatest<AlbumEntity, LifecycleState, Pair<AlbumEntity, Boolean>>(eventBus.observe(AlbumEntity::class.java), lifecycleSubject.hide(), BiFunction { entity, state -> Pair(entity, state == LifecycleState.ViewStateAvailable) })
                .filter { it.second }
                .map { it.first }
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe({ refreshAlbumContaining(this, it) }, NoOpErrorConsumer, completeAction, FlowableInternalHelper.RequestMax.INSTANCE))
    }

    override fun onTrackClick(albumIndex: Int, trackIndex: Int) {
        if (!hasViewState()) {
            return
        }
        // getOrNull turns an out-of-range album or track index into a silent no-op.
        val track = products.getOrNull(albumIndex)?.tracks?.getOrNull(trackIndex)
        if (track != null) {
            val name = track.previewUrl
            val subscriptionId = subscriptionId!!
            Analytics.toggle(name, subscriptionId, albumIndex, trackIndex)
        }
    }

    override fun onTrackLongClick(albumIndex: Int, trackIndex: Int): Boolean {
        if (!hasViewState()) {
            return false
        }
        val track = products.getOrNull(albumIndex)?.tracks?.getOrNull(trackIndex)
        return if (track != null) {
            val name = track.previewUrl
            val subscriptionId = subscriptionId!!
            Analytics.isActive(name, subscriptionId, albumIndex, trackIndex)
        } else false
    }

    /**
     * Returns false without a view state, and passes null as the track name to Analytics.isActive.
     */
    override fun isTrackChecked(groupPosition: Int, childPosition: Int): Boolean =
        hasViewState() && Analytics.isActive(null, subscriptionId!!, groupPosition, childPosition)

    override fun onAlgoliaError(algoliaException: AlgoliaException) {
        super.onAlgoliaError(algoliaException)

        // Clearing isLoading here lets loadNextPage start a new load after a failed one.
        viewState.isLoading.set(false)

        refreshView()
    }

    override val labelMap: Map<String, String>
        get() = viewState.productIdChoreographyMap

    fun updateSelection(selectedTab: Int) {
        if (hasViewState()) {
            val subscriptionId = subscriptionId!!
            // Stops playback when Analytics reports the group for selectedTab as active under this
            // subscription.
            if (Analytics.isActiveGroup(subscriptionId, selectedTab)) {
                Analytics.stop()
            }
        }
    }

    fun loadNextPage() {
        val state = viewState
        // page starts at -1. With pageCount 3, loads continue until page reaches 2, where 2 + 1 <
        // 3 fails and paging stops.
        if (!state.isLoading.get() && state.page + 1 < state.pageCount) {
            startLoading(refresh = false, isNewPage = false)
        }
    }

    override fun onProductSelected(product: AlgoliaAlbumProduct) {
        // Only video products are passed on to the view; all others are ignored.
        if (product.isVideo) {
            view.onProductSelected(product)
        }
    }
}
