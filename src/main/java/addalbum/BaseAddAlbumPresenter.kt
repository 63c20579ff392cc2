/*
 * Keeps a set of selected tracks for the listed albums and, in syncSelectedTracks, reconciles it
 * with the tracks already held by the parent search presenter's selection view. onViewStateCreated
 * seeds the selection from the parent's AlgoliaAlbumTrack entries, then calls loadAlbums, which
 * subclasses implement. The select and deselect methods update both selectedAlgoliaIdHashes and
 * tempTrackSet, then re-enable the add action. Track clicks toggle previews through Analytics,
 * keyed by subscriptionId and the album and track positions. onAttach forwards bus events only
 * once the lifecycle flag is set and only when their subscriptionId matches this presenter's.
 */
package addalbum

import search.AlgoliaException

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel

import java.util.ArrayList

import app.playback.PlaybackManager as Analytics

import app.bus.EventBus2

import app.event.model.PlaylistEntity as AlbumSelectionBusEvent

import app.albumtracks.AlbumTracksListener

import bellefen.browse.BaseSearchPresenter

import app.playback.PlaybackEvent as AlbumSelectionEvent

import io.reactivex.Observable
import io.reactivex.internal.functions.Functions

import app.ui.base.BasePresenter

abstract class BaseAddAlbumPresenter<V : AlbumView> : BasePresenter<V, AddAlbumViewState>(), AlbumTracksListener {

    companion object {
        @JvmStatic
        fun <V : AlbumView> forwardAlbumSelection(
                presenter: BaseAddAlbumPresenter<V>,
                event: AlbumSelectionEvent
        ) {
            // The event's content is not used; the view is told that the range from 0 to
            // Int.MAX_VALUE changed.
            presenter.view.onRangeChanged(0, Int.MAX_VALUE)
        }

        @JvmStatic
        fun matchesPageAlbum(presenter: BaseAddAlbumPresenter<*>, event: AlbumSelectionEvent): Boolean {
            val pageId = event.subscriptionId
            val integer = presenter.subscriptionId

            // A presenter with a null subscriptionId never matches, even when the event's id is
            // null too.
            return integer != null && pageId == integer
        }
    }

    override fun onAttach() {
        super.onAttach()

        // combineLatest emits again whenever either a bus event or a lifecycle state arrives,
        // pairing it with the other's latest value. PairFlagFilter drops pairs whose flag is
        // false. The inner event is then unwrapped, cast and matched by id. PairFlagFilter also
        // serves as the error handler, so stream errors end the subscription silently.
        disposables.add(
                Observable.combineLatest(
                        EventBus2.observe(AlbumSelectionBusEvent::class.java),
                        lifecycleSubject.hide(),
                        PairWithFlagMapper
                )
                        .filter(PairFlagFilter())
                        .map(PairSecondIdMapper)
                        .filter { matchesPageAlbum(this, it as AlbumSelectionEvent) }
                        .subscribe(
                                { forwardAlbumSelection(this, it as AlbumSelectionEvent) },
                                PairFlagFilter(),
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()
                        )
        )
    }

    // Applies the selection to the tracks being created, unless it needs more than the free track slots
    fun syncSelectedTracks() {
        val createView = getCreatePresenter().getSelectionStateView()

        // Free slots: a maximum of 10 with 7 tracks present leaves 3. Every track type counts
        // toward the 7.
        val tracksAllowed = createView.getMaxTrackCount() - createView.tracks.size

        val selectedAlgoliaIdHashes = viewState.selectedAlgoliaIdHashes

        val algoliaAlbumTracks = createView.tracks
                .filterIsInstance<AlgoliaAlbumTrack>()

        // Only AlgoliaAlbumTrack entries are compared, so other track types in the view are never
        // removed here.
        val currentSelectedPerfAlgoliaIdHash = algoliaAlbumTracks
                .map { track ->
                    AddAlbumViewState.TrackSelection(
                            track.productEntityId,
                            track.trackNo
                    )
                }
                .toHashSet()

        val toBeAddedAlgoliaIdHash = selectedAlgoliaIdHashes
                .filter { !currentSelectedPerfAlgoliaIdHash.contains(it) }
        val toBeRemovedPerfAlgoliaIdHash =
                currentSelectedPerfAlgoliaIdHash
                        .filter { !selectedAlgoliaIdHashes.contains(it) }
                        .toCollection(ArrayList())
        val toBeAddedPerfList = arrayListOf<TrackModel>()

        // Each new selection pulls every tempTrackSet model with the same entity id and track
        // number. A selection with no stored model adds nothing.
        toBeAddedAlgoliaIdHash
                .forEach { algoliaIdHash ->
                    val associatedPerfAlgoliaTracks = viewState.tempTrackSet
                            .filter {
                                it.productEntityId == algoliaIdHash.parentId &&
                                        it.trackNo == algoliaIdHash.trackId
                            }
                    toBeAddedPerfList.addAll(associatedPerfAlgoliaTracks)
                }

        // Net growth must fit the free slots. With 3 free, adding 5 and removing 1 gives 4 > 3, so
        // the error shows and nothing changes. Adding 4 and removing 1 gives 3, which passes.
        if (toBeAddedPerfList.size - toBeRemovedPerfAlgoliaIdHash.size > tracksAllowed) {
            view.showMaxError()
            return
        }

        // Removals are applied before additions, matching the net count checked above, and then
        // the category fragment is closed.
        createView.removeMatchingTracks(toBeRemovedPerfAlgoliaIdHash)
        createView.addTracks(toBeAddedPerfList, false)
        getCreatePresenter().popCategoryFragment()
    }

    override fun isTrackSelected(albumPosition: Int, trackPosition: Int): Boolean {
        // Selection is looked up by entity id and track number rather than by track object.
        val algoliaTrack = viewState.productList[albumPosition].tracks[trackPosition]
        return viewState.selectedAlgoliaIdHashes.contains(
                AddAlbumViewState.TrackSelection(
                        algoliaTrack.productEntityId,
                        algoliaTrack.trackNo
                )
        )
    }

    override fun onViewStateCreated() {
        super.onViewStateCreated()

        // Tracks already chosen start out selected, but their models are not put into
        // tempTrackSet. syncSelectedTracks therefore treats them as current rather than as tracks
        // to add.
        val perfIdHashes = getCreatePresenter().getSelectionStateView().tracks
                .filterIsInstance<AlgoliaAlbumTrack>()
        perfIdHashes.forEach { track ->
            viewState.selectedAlgoliaIdHashes.add(
                    AddAlbumViewState.TrackSelection(
                            track.productEntityId,
                            track.trackNo
                    )
            )
        }
        loadAlbums(true)
    }

    override fun refreshLifecycleState() {
        showEmptyState()
    }

    override fun getAlbums(): ArrayList<AlbumModel> {
        return viewState.productList
    }

    protected open fun getCreatePresenter(): BaseSearchPresenter<*, *> {
        // The cast fails unless the parent presenter is a BaseSearchPresenter; subclasses may
        // override this lookup.
        return parentPresenter as BaseSearchPresenter<*, *>
    }

    override fun deselectTrack(albumPosition: Int, trackPosition: Int) {
        val algoliaTrack = viewState.productList[albumPosition].tracks[trackPosition]
        viewState.selectedAlgoliaIdHashes.remove(
                AddAlbumViewState.TrackSelection(
                        algoliaTrack.productEntityId,
                        algoliaTrack.trackNo
                )
        )
        // Unlike the selection key, this removal depends on the track model's own equality.
        viewState.tempTrackSet.remove(algoliaTrack)
        refreshViewState()
    }

    abstract fun loadAlbums(reload: Boolean)

    override fun selectAlbum(albumPosition: Int) {
        viewState.productList[albumPosition].tracks.forEach { algoliaTrack ->
            viewState.selectedAlgoliaIdHashes.add(
                    AddAlbumViewState.TrackSelection(
                            algoliaTrack.productEntityId,
                            algoliaTrack.trackNo
                    )
            )
            viewState.tempTrackSet.add(algoliaTrack)
        }
        refreshViewState()
    }

    fun loadNextPageIfAvailable() {
        // Starting from page -1 of Int.MAX_VALUE, the first call loads. After page 2 of a total of
        // 3, page + 1 = 3 is not below 3, so loading stops. While isLoading is set, no second load
        // starts.
        if (!viewState.isLoading && viewState.page + 1 < viewState.total) {
            loadAlbums(false)
        }
    }

    fun trackAlbumScroll(position: Int) {
        if (!hasViewState()) {
            return
        }

        // subscriptionId must be non-null here or !! throws. Playback stops only when Analytics
        // reports this subscription and position as the active group.
        if (Analytics.isActiveGroup(subscriptionId!!, position)) {
            Analytics.stop()
        }
    }

    override fun deselectAlbum(albumPosition: Int) {
        viewState.productList[albumPosition].tracks.forEach { algoliaTrack ->
            viewState.selectedAlgoliaIdHashes.remove(
                    AddAlbumViewState.TrackSelection(
                            algoliaTrack.productEntityId,
                            algoliaTrack.trackNo
                    )
            )
            viewState.tempTrackSet.remove(algoliaTrack)
        }
        refreshViewState()
    }

    /**
     * Enables the add action on every call, whether or not anything is selected.
     */
    protected fun refreshViewState() {
        view.setAddEnabled(true)
    }

    protected open fun showEmptyState() {
        view.hideRefresh()
        refreshViewState()
    }

    override fun onTrackClick(albumPosition: Int, trackPosition: Int) {
        if (!hasViewState()) {
            return
        }

        // getOrNull turns stale or out-of-range positions into a no-op instead of an exception.
        val track = getAlbums()
                .getOrNull(albumPosition)
                ?.tracks
                ?.getOrNull(trackPosition)

        track?.let {
            Analytics.toggle(
                    it.previewUrl,
                    subscriptionId!!,
                    albumPosition,
                    trackPosition
            )
        }
    }

    override fun onTrackLongClick(albumPosition: Int, trackPosition: Int): Boolean {
        if (!hasViewState()) {
            return false
        }

        val track = getAlbums()
                .getOrNull(albumPosition)
                ?.tracks
                ?.getOrNull(trackPosition)

        // Returns true only when a track exists at both positions and its preview was toggled.
        return track?.let {
            Analytics.toggle(
                    it.previewUrl,
                    subscriptionId!!,
                    albumPosition,
                    trackPosition
            )
            true
        } ?: return false
    }

    override fun onAlgoliaError(algoliaException: AlgoliaException) {
        super.onAlgoliaError(algoliaException)

        // Clearing the flag lets loadNextPageIfAvailable try again after a failed search.
        viewState.isLoading = false
    }

    override fun selectTrack(albumPosition: Int, trackPosition: Int) {
        val algoliaTrack = viewState.productList[albumPosition].tracks[trackPosition]
        viewState.selectedAlgoliaIdHashes.add(
                AddAlbumViewState.TrackSelection(
                        algoliaTrack.productEntityId,
                        algoliaTrack.trackNo
                )
        )
        viewState.tempTrackSet.add(algoliaTrack)
        refreshViewState()
    }

    override fun isCheckboxVisible(albumPosition: Int, trackPosition: Int): Boolean {
        val track = viewState.productList[albumPosition].tracks[trackPosition]
        // The checkbox is visible exactly when Analytics reports this preview, subscription and
        // position as active.
        return Analytics.isActive(track.previewUrl, subscriptionId!!, albumPosition, trackPosition)
    }

    override fun isAlbumFullySelected(albumPosition: Int): Boolean {
        // all returns true for an album with no tracks, so an empty album counts as fully
        // selected.
        return viewState.productList[albumPosition].tracks.all { algoliaTrack ->
            viewState.selectedAlgoliaIdHashes.contains(
                    AddAlbumViewState.TrackSelection(algoliaTrack.productEntityId, algoliaTrack.trackNo)
            )
        }
    }
}
