/*
 * Lets the user add a set of tracks to existing playlists. onViewStateCreated fetches the
 * playlists into the view state; the user selects them by id, within a track limit, and
 * addTracksToPlaylists sends one update per selected playlist with the tracks appended to its own.
 * A pending-request counter decides when to post a QueueChangedEvent and close the screen.
 * Separately, onAttach listens on EventBus2 for playlist events and moves list items.
 */
package feature.addexisting

import app.albumtracks.AlbumTracksListener
import app.mvp.ListParams
import app.algolia.NetworkClient
import app.algolia.NetworkError
import app.ui.base.BasePresenter
import app.ui.base.MainView
import app.bus.EventBus2
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.playlist.GetPlaylistResponseModel
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.core.network.model.playlist.PlaylistRequestModel
import com.meldavik.bellefen.core.ui.BaseButton
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity
import app.playback.PlaybackManager as Analytics
import app.event.model.PlaylistEntity
import app.events.QueueChangedEvent
import net.dralafen.Subscribe

/**
 * initialTracks may be null; createViewState then uses an empty list.
 */
class AddExistingPlaylistPresenter(private val initialTracks: ArrayList<TrackModel>?) :
    BasePresenter<AddExistingPlaylistActivity, MainView>(), AlbumTracksListener {

    /**
     * Updates still awaiting a response; raised in addTracksToPlaylists and lowered, never below
     * zero, on success or on error.
     */
    private var pendingRequests = 0

    override fun onAttach() {
        super.onAttach()
        // combineLatest emits once both sources have emitted, and again with the last bus event on
        // each lifecycle change, so one event can arrive more than once. Only pairs whose
        // lifecycle ordinal is 3 or more pass, and only events carrying this presenter's
        // subscriptionId reach moveItem; errors are discarded by errorInstance.
        disposables.add(
            io.reactivex.Observable.combineLatest(
                EventBus2.observe(PlaylistEntity::class.java),
                lifecycleSubject.hide(),
                TrialStatePairFunction
            )
                .filter(SuccessFilterErrorConsumer.successInstance)
                .map(PairValueFunction)
                .filter { event -> event.subscriptionId == subscriptionId }
                .subscribe(
                    { event -> view.moveItem(event.groupPosition, event.childPosition) },
                    SuccessFilterErrorConsumer.errorInstance,
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer()
                )
        )
    }

    override fun createViewState(): ListParams {
        // Arguments in order: tracks to add (empty if null), selectAll false, currentPage -1,
        // totalPages Int.MAX_VALUE, no playlists, no selected ids.
        return AddExistingPlaylistViewState(initialTracks ?: ArrayList(), false, -1, Int.MAX_VALUE, ArrayList(), HashSet<Int>())
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()
        (viewState as AddExistingPlaylistViewState).setSelectAll(true)
        // The response class given here is the parameter type of getPlaylistResponse, which resets
        // selectAll to false.
        executeCall(
            NetworkClient.createService(PlaylistApi::class.java).playlists,
            GetPlaylistResponseModel::class.java
        )
    }

    override fun isTrackSelected(productIndex: Int, trackIndex: Int): Boolean {
        return false
    }

    override fun getAlbums(): ArrayList<AlbumModel> {
        return (viewState as AddExistingPlaylistViewState).productList
    }

    override fun selectTrack(productIndex: Int, trackIndex: Int) {
    }

    override fun deselectTrack(productIndex: Int, trackIndex: Int) {
    }

    /**
     * Returns true only when a track was found and passed to Analytics.toggle; a stale index or a
     * null tracks list gives false.
     */
    override fun onTrackLongClick(productIndex: Int, trackIndex: Int): Boolean {
        if (!hasViewState()) {
            return false
        } else {
            val playlist = getAlbums().getOrNull(productIndex)
            if (playlist != null) {
                val tracks = playlist.tracks
                if (tracks != null) {
                    val track = tracks.getOrNull(trackIndex)
                    if (track != null) {
                        return true.also { Analytics.toggle(
                            track.previewUrl,
                            subscriptionId!!,
                            productIndex,
                            trackIndex
                        ) }
                    }
                }
            }
            return false
        }
    }

    override fun onTrackClick(productIndex: Int, trackIndex: Int) {
        if (!hasViewState()) {
            return
        }
        val playlist = getAlbums().getOrNull(productIndex)
        if (playlist != null) {
            val tracks = playlist.tracks
            if (tracks != null) {
                val track = tracks.getOrNull(trackIndex)
                if (track != null) {
                    Analytics.toggle(
                        track.previewUrl,
                        subscriptionId!!,
                        productIndex,
                        trackIndex
                    )
                }
            }
        }
    }

    /**
     * Stops playback only when this presenter's subscriptionId and the given playlist index form
     * the active group.
     */
    fun confirmSelection(productIndex: Int) {
        if (!hasViewState()) {
            return
        }
        if (Analytics.isActiveGroup(subscriptionId!!, productIndex)) {
            Analytics.stop()
        }
    }

    override fun isAlbumFullySelected(productIndex: Int): Boolean {
        // Selection is kept by playlist id, so it follows the playlist if the order of productList
        // changes.
        return (viewState as AddExistingPlaylistViewState).run { selects.contains(productList[productIndex].id) }
    }

    /** Whether the track's preview is playing (its row shows the equalizer). */
    override fun isCheckboxVisible(albumPosition: Int, trackPosition: Int): Boolean {
        val track = getAlbums()[albumPosition].tracks[trackPosition]
        return Analytics.isActive(track.previewUrl, subscriptionId!!, albumPosition, trackPosition)
    }

    override fun selectAlbum(productIndex: Int) {
        val state = viewState as AddExistingPlaylistViewState
        val productToMove = state.productList[productIndex]
        // Example: 30 tracks to add plus a playlist of 970 gives 1000, and the playlist is
        // selected; a playlist of 971 gives 1001, so the error is shown and the list scrolls to
        // that playlist.
        val trackCount = state.initialTracks.size + productToMove.tracks.size
        // a playlist holds at most 1000 tracks
        if (trackCount <= 1000) {
            state.selects.add(productToMove.id)
            updateSubmitButton()
        } else {
            view.showError(view.getString(R.string.create_playlist_maximum_error))
            view.scrollTo(productIndex)
        }
    }

    override fun deselectAlbum(productIndex: Int) {
        val state = viewState as AddExistingPlaylistViewState
        val productToMove = state.productList[productIndex]
        state.selects.remove(productToMove.id)
        updateSubmitButton()
    }

    fun addTracksToPlaylists() {
        val state = viewState as AddExistingPlaylistViewState
        val selectedIds = state.productList.filter { product ->
            state.selects.contains(product.id)
        }
        for (product in selectedIds) {
            pendingRequests++
            val modifiedTracks = ArrayList<TrackModel>()
            // The playlist's current tracks come first and the added tracks follow them; the whole
            // list is sent, not just the additions.
            modifiedTracks.addAll(product.tracks)
            modifiedTracks.addAll(state.initialTracks)
            // name!! throws for a playlist whose name is null.
            val requestModel = PlaylistRequestModel(product.name!!, modifiedTracks)
            executeCall(
                NetworkClient.createService(PlaylistApi::class.java)
                    .updatePlaylist(product.id, requestModel), Playlist::class.java
            )
        }
    }

    @Subscribe
    fun getPlaylistResponse(getPlaylistResponseModel: GetPlaylistResponseModel) {
        view.hideLoading()
        val state = viewState as AddExistingPlaylistViewState
        state.setTotalPages(0)
        state.setCurrentPage(1)
        // Appends instead of replacing, so a second response would list the playlists twice.
        state.productList.addAll(getPlaylistResponseModel)
        state.setSelectAll(false)
        view.refresh()
        updateSubmitButton()
    }

    override fun onErrorResponse(networkError: NetworkError) {
        super.onErrorResponse(networkError)
        // Only the success handler closes the screen, so the outcome depends on order: with two
        // updates, a success then an error leaves it open, while an error then a success closes
        // it.
        if (pendingRequests > 0) pendingRequests--
    }

    @Subscribe
    fun onPlaylistCreateResponse(playlist: Playlist) {
        // Also finishes when a success arrives with the count already at zero.
        if (pendingRequests > 0) pendingRequests--
        if (pendingRequests == 0) {
            EventBus2.post(QueueChangedEvent())
            view.finish()
        }
    }

    override fun refreshLifecycleState() {
        view.refresh()
        updateSubmitButton()
    }

    /**
     * Enabled exactly when at least one playlist id is selected.
     */
    private fun updateSubmitButton() {
        (view.findCachedView(R.id.activity_add_existing_playlist_use_button) as BaseButton).isEnabled =
            (viewState as AddExistingPlaylistViewState).hasSelection()
    }
}
