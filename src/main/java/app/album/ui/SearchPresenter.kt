/*
 * Runs the search results screen: it requests pages from AlgoliaRepository, keeps the returned
 * albums and tracks in SearchState, and tells the fragment to show results or the empty state.
 * While attached it listens on EventBus2 for album and playlist events and, only in fitting
 * lifecycle states, refreshes or redraws the matching rows. The filter mode picks both the
 * requested search attribute and how much of the held results the list exposes. Row actions first
 * check hasViewState or the account, then hand off to PlaybackManager, other activities or the
 * view.
 */
package app.album.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.algolia.AlgoliaRepository
import app.async.AccountManager
import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import app.event.model.AlbumEntity
import app.event.model.PlaylistEntity
import app.playback.PlaybackEvent
import app.playback.PlaybackManager
import app.ui.base.BasePresenter
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAttribute
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaSearchResponseModel
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.tellanix.create.TellanixCreationActivity
import com.meldavik.bellefen.feature.playlist.create.PlaylistCreationActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.operators.observable.ObservableMap
import net.dralafen.Subscribe
import search.AlgoliaException

class SearchPresenter : BasePresenter<SearchResultsFragment, SearchState>(), SelectionManager {

    override fun onAttach() {
        super.onAttach()

        // combineLatest re-emits the last album event whenever the lifecycle state changes, and
        // the filter passes it only while the state is ViewStateAvailable. Each event refreshes
        // every listed album that holds a track whose downloadKey id equals event.trackId. Errors
        // reach a consumer that does nothing.
        disposables.add(
            ObservableMap(
                ObservableFilter(
                    Observable.combineLatest(
                        EventBus2.observe(AlbumEntity::class.java),
                        lifecycleSubject.hide(),
                        TrackStateCombiner.TRACK_COMBINER
                    ),
                    ProductStateCombiner.ITEM_STATE_COMBINER
                ),
                TrackExtractor
            ).toFlowable(BackpressureStrategy.LATEST).subscribe(
                Consumer<AlbumEntity> { event ->
                    albums.forEachIndexed { index, product ->
                        val downloadTrack = product.tracks.firstOrNull { event.trackId == it.downloadKey.id }

                        if (downloadTrack != null) {
                            view.refreshGroup(index)
                        }
                    }
                },
                TrackStateCombiner.ERROR_SINK,
                Functions.EMPTY_ACTION,
                FlowableInternalHelper.RequestMax.INSTANCE
            )
        )

        // Playlist events pass while the view is attached or its state is available. They are
        // unwrapped to their PlaybackEvent and kept only when they carry this presenter's
        // subscriptionId, so events for any other id are ignored.
        disposables.add(
            ObservableFilter(
                ObservableMap(
                    ObservableFilter(
                        Observable.combineLatest(
                            EventBus2.observe(PlaylistEntity::class.java),
                            lifecycleSubject.hide(),
                            ProductStateCombiner.PRODUCT_STATE_COMBINER
                        ),
                        SuccessFilter.TRUE_FILTER
                    ),
                    ProductExtractor
                ),
                Predicate<PlaybackEvent> { it.subscriptionId == subscriptionId }
            ).subscribe(
                Consumer<PlaybackEvent> { event ->
                    view.notifyGroupChanged(event.groupPosition, event.childPosition)
                },
                SuccessFilter.ERROR_SINK,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
    }

    override fun createViewState() = SearchState()

    /**
     * Judges by what getAlbums and getTracks expose under the current filter, not by the full
     * lists. For example, in Album mode with no albums but some tracks held, the empty state is
     * shown.
     */
    private fun updateEmptyState() {
        if (albums.isEmpty() && tracks.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showResults()
        }
    }

    private fun showNotAvailableDialog() {
        view.showError(R.string.subscription_dialog_playlist_not_available)
    }

    override fun getFilter(): FilterType = viewState.searchMode

    override fun setFilter(type: FilterType) {
        viewState.searchMode = type
        // The rows follow the new mode at once (from the results already held), so the list never
        // lays out rows of the old mode while the new first page loads.
        updateEmptyState()
        loadPage(true)
    }

    /**
     * Toggles playback of the track's preview with -1 as the child index, the negative value that
     * notifyGroupChanged reads as a whole-group change. subscriptionId must be set, or !! throws.
     */
    override fun removeTrackAt(position: Int) {
        if (!hasViewState()) {
            return
        }

        val track = tracks.getOrNull(position) ?: return
        val model = track.previewUrl

        PlaybackManager.toggle(model, subscriptionId!!, position, -1)
    }

    /**
     * Stops playback only if this album's group is the active one for this subscription; an
     * out-of-range position does nothing.
     */
    override fun removeAlbumAt(position: Int) {
        if (!hasViewState()) {
            return
        }

        val product = albums.getOrNull(position) ?: return
        val id = subscriptionId!!

        if (PlaybackManager.isActiveGroup(id, position)) {
            PlaybackManager.stop()
        }
    }

    /**
     * from picks the album and to picks the track within it; canMoveTrack checks this same pair
     * for being active.
     */
    override fun swapTracks(from: Int, to: Int) {
        if (!hasViewState()) {
            return
        }

        val product = albums.getOrNull(from) ?: return
        val tracks = product.tracks ?: return
        val track = tracks.getOrNull(to) ?: return
        val model = track.previewUrl

        PlaybackManager.toggle(model, subscriptionId!!, from, to)
    }

    /**
     * A missing view state, album or track gives false instead of reaching PlaybackManager.
     */
    override fun canMoveTrack(from: Int, to: Int): Boolean {
        if (!hasViewState()) {
            return false
        }

        val product = albums.getOrNull(from)
        val tracks = product?.tracks ?: return false
        val track = tracks.getOrNull(to) ?: return false
        val model = track.previewUrl

        return PlaybackManager.isActive(model, subscriptionId!!, from, to)
    }

    override fun isSelected(position: Int): Boolean {
        if (!hasViewState()) {
            return false
        }

        val track = tracks.getOrNull(position)

        return track?.let { PlaybackManager.isActive(it.previewUrl, subscriptionId!!, position, -1) } == true
    }

    /**
     * id is parsed as a URI and offered to PDF viewers through a chooser, and NO_HISTORY keeps the
     * viewer off the back stack. A missing handler and any other failure each post an ErrorEvent
     * instead of crashing. A null id does nothing.
     */
    override fun selectId(id: String?) {
        val fileName = id
        if (fileName != null) {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse(fileName),
                "application/pdf"
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
            val shareIntent = Intent.createChooser(intent, "Open File")
            try {
                view.startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                EventBus2.post(ErrorEvent(AppError(7, 1, "PDF Download Error", null, null)))
            } catch (ex: Exception) {
                EventBus2.post(ErrorEvent(AppError(8, 1, "PDF Download Error", null, null)))
            }
        }
    }

    override fun addAlbum(algoliaProduct: AlgoliaAlbumProduct) {
        // Blocked only when the account is neither verified nor owns this album. Either one lets
        // playlist creation start with a copy of the album's tracks.
        if (!AccountManager.isVerified && !AccountManager.hasPurchasedAlbum(algoliaProduct.id)) {
            view.showError(R.string.subscription_dialog_product_not_available)
        } else {
            PlaylistCreationActivity.start(view.requireContext(), ArrayList<TrackModel>(algoliaProduct.tracks), null)
        }
    }

    override fun removeAlbum(algoliaProduct: AlgoliaAlbumProduct) {
        if (!AccountManager.isVerified && !AccountManager.hasPurchasedAlbum(algoliaProduct.id)) {
            view.showError(R.string.subscription_dialog_product_not_available)
        } else {
            view.openAddToPlaylist(ArrayList<TrackModel>(algoliaProduct.tracks))
        }
    }

    override fun removeTrack(track: AlgoliaTellanixTrack) {
        // Single tracks need a verified account. Owning an album does not count here, unlike in
        // addAlbum and removeAlbum.
        if (AccountManager.isVerified) {
            TellanixCreationActivity.start(view.requireContext(), arrayListOf<TrackModel>(track), null)
        } else {
            showNotAvailableDialog()
        }
    }

    override fun selectTrack(track: AlgoliaTellanixTrack) {
        if (AccountManager.isVerified) {
            PlaylistCreationActivity.start(view.requireContext(), arrayListOf<TrackModel>(track), null)
        } else {
            showNotAvailableDialog()
        }
    }

    override fun addTrack(track: AlgoliaTellanixTrack) {
        if (AccountManager.isVerified) {
            view.openAddToPlaylist(arrayListOf<TrackModel>(track))
        } else {
            showNotAvailableDialog()
        }
    }

    override fun setTrackIds(model: Array<String>) {
        view.navigateToTracks(model)
    }

    /**
     * All exposes a preview of three tracks (and of two albums below), while the other modes
     * expose the full list or nothing. updateEmptyState and the album event handler read these
     * views, not the raw lists.
     */
    override fun getTracks(): List<AlgoliaTellanixTrack> =
        when (getFilter()) {
            FilterType.All -> viewState.tellanixResults.take(3)
            FilterType.Album -> ArrayList()
            FilterType.Tellanix -> viewState.tellanixResults
        }

    override fun getAlbums(): List<AlgoliaAlbumProduct> =
        when (getFilter()) {
            FilterType.All -> viewState.albumResults.take(2)
            FilterType.Album -> viewState.albumResults
            FilterType.Tellanix -> ArrayList()
        }

    override fun getSelections(): MutableMap<String, Boolean> =
        viewState.groupCollapsedState

    /**
     * Stops playback before the results are replaced, then requests page 0.
     */
    fun startNewSearch(query: String) {
        viewState.query = query
        PlaybackManager.stop()
        loadPage(true)
    }

    /**
     * loadFirstPage resets pageIndex to -1, so page 0 is requested, and sets showAlbums, so
     * onAlgoliaResponse replaces the results rather than appending. Later calls ask for pageIndex
     * + 1, for example page 2 after page 1 was received. showTracks stays true until a response
     * arrives, which holds off loadNextPageIfNeeded.
     */
    fun loadPage(loadFirstPage: Boolean) {
        viewState.showTracks = true
        viewState.showAlbums = loadFirstPage

        if (loadFirstPage) {
            viewState.pageIndex = -1
        }

        val subscriptionId = subscriptionId!!
        val query = viewState.query

        val filter = when (getFilter()) {
            FilterType.All -> null
            FilterType.Album -> AlgoliaAttribute.ALBUM
            FilterType.Tellanix -> AlgoliaAttribute.TRACK
        }

        AlgoliaRepository.search(
            subscriptionId,
            query,
            filter,
            viewState.pageIndex + 1
        )
    }

    /**
     * Only the single-type modes page further, since All shows a fixed preview. It waits while a
     * request is pending and stops at the last page: with limit 3, pageIndex 1 loads page 2, and
     * pageIndex 2 loads nothing.
     */
    fun loadNextPageIfNeeded() {
        if (viewState.searchMode != FilterType.All && !viewState.showTracks
            && viewState.pageIndex + 1 < viewState.limit
        ) {
            loadPage(false)
        }
    }

    /**
     * A first-page response clears both lists first, and later pages append. page and nbPages
     * become pageIndex and limit, and clearing both flags lets loadNextPageIfNeeded run again.
     */
    @Subscribe
    fun onAlgoliaResponse(searchResults: AlgoliaSearchResponseModel) {
        if (viewState.showAlbums) {
            viewState.albumResults.clear()
            viewState.tellanixResults.clear()
        }

        viewState.pageIndex = searchResults.page
        viewState.limit = searchResults.nbPages
        viewState.albumResults.addAll(searchResults.albums)
        viewState.tellanixResults.addAll(searchResults.tracks)
        viewState.showAlbums = false
        viewState.showTracks = false

        updateEmptyState()
    }

    /**
     * Clears both lists so the empty state replaces stale results.
     */
    override fun onAlgoliaError(algoliaException: AlgoliaException) {
        viewState.albumResults.clear()
        viewState.tellanixResults.clear()

        updateEmptyState()
    }
}
