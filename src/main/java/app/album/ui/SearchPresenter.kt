package app.album.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.algolia.AlgoliaRepository
import app.annotation.ResponseHandler
import app.async.AccountManager
import app.error.AppError
import app.error.ErrorEvent
import app.event.EventBus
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

class SearchPresenter : BasePresenter<SearchResultsFragment, SearchState>(), SelectionManager {

    override fun onAttach() {
        super.onAttach()

        // Download updates refresh every album row holding the track, so the same track in two
        // albums refreshes both indexes.
        disposables.a(
            I7.q_2(
                I7.i_2(
                    x7.e.g(
                        EventBus.listen(AlbumEntity::class.java),
                        getLifecycleObserver().states(),
                        TrackStateCombiner.TRACK_COMBINER
                    ),
                    ProductStateCombiner.ITEM_STATE_COMBINER
                ),
                TrackExtractor
            ).C(5).g(
                B7.d_2<AlbumEntity> { event ->
                    viewState.getAlbums().forEachIndexed { index, product ->
                        val downloadTrack = product.getDownloadTracks().firstOrNull { event.trackId == it.track.id }

                        if (downloadTrack != null) {
                            view.refreshGroup(index)
                        }
                    }
                },
                TrackStateCombiner.ERROR_SINK,
                D7.a_2.c,
                G7.j_2.INSTANCE
            )
        )

        // Playback events for other subscription ids are dropped before they reach the view.
        disposables.d(
            I7.i_2(
                I7.q_2(
                    I7.i_2(
                        x7.e.g(
                            EventBus.listen(PlaylistEntity::class.java),
                            getLifecycleObserver().states(),
                            ProductStateCombiner.PRODUCT_STATE_COMBINER
                        ),
                        SuccessFilter.TRUE_FILTER
                    ),
                    ProductExtractor
                ),
                B7.g_2<PlaybackEvent> { it.subscriptionId == getSubscriptionId() }
            ).w(
                B7.d_2<PlaybackEvent> { event ->
                    view.notifyGroupChanged(event.groupPosition, event.childPosition)
                },
                SuccessFilter.ERROR_SINK,
                D7.a_2.c,
                D7.a_2.c()
            )
        )
    }

    override fun createState() = SearchState()

    private fun updateEmptyState() {
        // Uses the filtered lists, so in Albums mode tracks is always empty and only albums
        // decide.
        if (albums.isEmpty() && tracks.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showResults()
        }
    }

    private fun showNotAvailableDialog() {
        view.showError(R.string.subscription_dialog_playlist_not_available)
    }

    override fun getFilter(): FilterType = viewState.getSearchMode()

    override fun setFilter(type: FilterType) {
        viewState.setSearchMode(type)
        loadPage(true)
    }

    /**
     * The position is an index into the filtered tracks list; in All mode only indexes 0 to 2
     * exist. -1 as the last argument marks a track outside any album.
     */
    override fun removeTrackAt(position: Int) {
        if (!hasViewState()) {
            return
        }

        val track = tracks.getOrNull(position) ?: return
        val model = track.id

        PlaybackManager.toggle(model, getSubscriptionId()!!, position, -1)
    }

    override fun removeAlbumAt(position: Int) {
        if (!hasViewState()) {
            return
        }

        val product = albums.getOrNull(position) ?: return
        val id = getSubscriptionId()!!

        if (PlaybackManager.isActiveGroup(id, position)) {
            PlaybackManager.stop()
        }
    }

    /**
     * from indexes albums and to indexes tracks within that album.
     */
    override fun swapTracks(from: Int, to: Int) {
        if (!hasViewState()) {
            return
        }

        val product = albums.getOrNull(from) ?: return
        val tracks = product.tracks ?: return
        val track = tracks.getOrNull(to) ?: return
        val model = track.id

        PlaybackManager.toggle(model, getSubscriptionId()!!, from, to)
    }

    override fun canMoveTrack(from: Int, to: Int): Boolean {
        if (!hasViewState()) {
            return false
        }

        val product = albums.getOrNull(from)
        val tracks = product?.tracks ?: return false
        val track = tracks.getOrNull(to) ?: return false
        val model = track.id

        return PlaybackManager.isActive(model, getSubscriptionId()!!, from, to)
    }

    override fun isSelected(position: Int): Boolean {
        if (!hasViewState()) {
            return false
        }

        val track = tracks.getOrNull(position)

        return track?.let { PlaybackManager.isActive(it.id, getSubscriptionId()!!, position, -1) } == true
    }

    /**
     * A null id does nothing. The chooser opens the URI as a PDF, and NO_HISTORY keeps the viewer
     * off the back stack.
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
                EventBus.post(ErrorEvent(AppError(7, 1, "PDF Download Error", null, null)))
            } catch (ex: Exception) {
                EventBus.post(ErrorEvent(AppError(8, 1, "PDF Download Error", null, null)))
            }
        }
    }

    override fun createPlaylistFromAlbum(algoliaProduct: AlgoliaAlbumProduct) {
        // The error is shown only when there is no account and the product is not owned; either
        // one lets the playlist be created.
        if (!AccountManager.isAccountSet && !AccountManager.hasProduct(algoliaProduct.productId)) {
            view.showError(R.string.subscription_dialog_product_not_available)
        } else {
            PlaylistCreationActivity.start(view.requireContext(), ArrayList<TrackModel>(algoliaProduct.tracks), null)
        }
    }

    override fun addAlbumToPlaylist(algoliaProduct: AlgoliaAlbumProduct) {
        if (!AccountManager.isAccountSet && !AccountManager.hasProduct(algoliaProduct.productId)) {
            view.showError(R.string.subscription_dialog_product_not_available)
        } else {
            view.openAddToPlaylist(ArrayList<TrackModel>(algoliaProduct.tracks))
        }
    }

    override fun createTellanix(track: AlgoliaTellanixTrack) {
        if (AccountManager.isAccountSet) {
            TellanixCreationActivity.start(view.requireContext(), arrayListOf<TrackModel>(track), null)
        } else {
            showNotAvailableDialog()
        }
    }

    override fun selectTrack(track: AlgoliaTellanixTrack) {
        if (AccountManager.isAccountSet) {
            PlaylistCreationActivity.start(view.requireContext(), arrayListOf<TrackModel>(track), null)
        } else {
            showNotAvailableDialog()
        }
    }

    override fun addTrack(track: AlgoliaTellanixTrack) {
        if (AccountManager.isAccountSet) {
            view.openAddToPlaylist(arrayListOf<TrackModel>(track))
        } else {
            showNotAvailableDialog()
        }
    }

    override fun setTrackIds(model: Array<String>) {
        view.navigateToTracks(model)
    }

    override val tracks: List<AlgoliaTellanixTrack>
        get() = when (getFilter()) {
            // All mode previews at most 3 tracks and 2 albums; the full lists are still kept in
            // the view state.
            FilterType.All -> viewState.getTracks().take(3)
            FilterType.Albums -> ArrayList()
            FilterType.Tracks -> viewState.getTracks()
        }

    override val albums: List<AlgoliaAlbumProduct>
        get() = when (getFilter()) {
            FilterType.All -> viewState.getAlbums().take(2)
            FilterType.Albums -> viewState.getAlbums()
            FilterType.Tracks -> ArrayList()
        }

    override val selections: MutableMap<String, Boolean>
        get() = viewState.getGroupCollapsedState()

    fun startNewSearch(query: String) {
        viewState.setQuery(query)
        // Playback stops before the new query, so indexes from the old results are not used
        // against the new ones.
        PlaybackManager.stop()
        loadPage(true)
    }

    fun loadPage(loadFirstPage: Boolean) {
        viewState.setShowTracks(true)
        viewState.setShowAlbums(loadFirstPage)

        if (loadFirstPage) {
            // Set to -1 so the request below asks for page 0.
            viewState.setPageIndex(-1)
        }

        val subscriptionId = getSubscriptionId()!!
        val query = viewState.getQuery()

        val filter = when (getFilter()) {
            FilterType.All -> null
            FilterType.Albums -> AlgoliaAttribute.ALBUM
            FilterType.Tracks -> AlgoliaAttribute.TRACK
        }

        AlgoliaRepository.search(
            subscriptionId,
            query,
            filter,
            viewState.getPageIndex() + 1
        )
    }

    /**
     * Paging happens only in Albums or Tracks mode, and only while showTracks is false. showTracks
     * is set in loadPage and cleared when a response arrives. Example: page 2 of nbPages 3 gives 3
     * < 3, so no further request.
     */
    fun loadNextPageIfNeeded() {
        if (viewState.getSearchMode() != FilterType.All && !viewState.getShowTracks()
            && viewState.getPageIndex() + 1 < viewState.getLimit()
        ) {
            loadPage(false)
        }
    }

    @ResponseHandler
    fun onAlgoliaResponse(searchResults: AlgoliaSearchResponseModel) {
        // showAlbums is true only after a first-page load, so a new search replaces the results
        // and later pages are appended.
        if (viewState.getShowAlbums()) {
            viewState.getAlbums().clear()
            viewState.getTracks().clear()
        }

        viewState.setPageIndex(searchResults.page)
        viewState.setLimit(searchResults.nbPages)
        viewState.getAlbums().addAll(searchResults.albums)
        viewState.getTracks().addAll(searchResults.tracks)
        viewState.setShowAlbums(false)
        viewState.setShowTracks(false)

        updateEmptyState()
    }

    override fun onAlgoliaError(algoliaException: J0.d_2) {
        viewState.getAlbums().clear()
        viewState.getTracks().clear()

        updateEmptyState()
    }
}
