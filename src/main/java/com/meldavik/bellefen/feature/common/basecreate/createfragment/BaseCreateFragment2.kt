/*
 * Presenter base for an editable track list: it keeps the tracks, title and BPM settings in
 * viewState, changes them on user actions and pushes the results to view. The title and BPM
 * setters compare against the stored value first and set isModified only on a real change. After a
 * BPM or list change they reapply the current mode: FLAT copies otherValue to every track, RANGE
 * spreads BPMs linearly from endValue to startValue, and DYNAMIC restores each track's
 * userSelectedBpm, which addTracks and mergeTracks fill in. Playback calls go through Analytics
 * keyed by subscriptionId, and onAttach listens on EventBus2 to redraw rows for events of that
 * subscription.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment

import bellefen.browse.BaseSearchPresenter as BaseCreateActivityPresenter
import app.playback.PlaybackManager as Analytics
import app.playback.PlaybackEvent as TrackEvent
import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import app.event.model.PlaylistEntity
import app.bus.EventBus2
import app.ui.pager.BpmType
import app.ui.pager.CreateFragmentView
import app.playback.events.CrossfadeMode
import app.ui.base.BasePresenter
import addalbum.AddAlbumViewState as TrackPicker
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import app.analytics.AnalyticsDispatcher
import tracklist.CreateView
import tracklist.PairCombiner
import tracklist.ResultFilter
import tracklist.TrackGroup
import tracklist.TrackListView
import tracklist.ValueExtractor
import java.io.File

/**
 * initialTracks and initialTitle are applied once in onViewStateCreated; either may be null, which
 * leaves the list empty or the title as stored.
 */
abstract class BaseCreateFragment2<TView : TrackListView, TViewState : TrackGroup>(
    private val initialTracks: List<TrackModel>?,
    private val initialTitle: String?
) : BasePresenter<TView, TViewState>(),
    CreateView, CreateFragmentView {
    /** Returns true if the list's tracks have been modified. */
    var isModified = false
        private set

    fun navigateToTrackType(trackType: TrackType) {
        presenter.onTrackTypeClick(trackType, Bundle())
    }

    override val fixedBpm: Int
        get() = viewState.otherValue

    /**
     * The cast throws ClassCastException if the parent presenter is of another type.
     */
    open val presenter: BaseCreateActivityPresenter<*, *>
        get() = parentPresenter as BaseCreateActivityPresenter<*, *>

    /**
     * Returns the live list held by viewState, so adding, removing or moving through it changes
     * the state directly.
     */
    override val tracks: ArrayList<TrackModel>
        get() = viewState.tracks

    abstract val category: MainCategory

    /** Refreshes the track list. */
    abstract fun refreshTrackList()

    override fun onViewStateCreated() {
        super.onViewStateCreated()

        // The initial tracks are added read-only, so loading them does not set isModified;
        // setTitle below still sets it when the initial title differs from the stored one.
        initialTracks?.let { addTracks(ArrayList(it), true) }
        initialTitle?.let {
            setTitle(it)
            view.showTitle(viewState.title)
        }
    }

    override fun refreshLifecycleState() {
        // Update duration and track count
        val trackCount = viewState.tracks.size
        var seconds = 0

        // Playlist totals prefer a track's updatedDuration, set by applyToTrackIds and cleared by
        // resetTrackMarker, over its own duration(); other categories always use duration().
        if (category == MainCategory.Playlist) {
            for (track in viewState.tracks) {
                seconds += track.updatedDuration ?: track.duration()
            }
        } else {
            for (track in viewState.tracks) {
                seconds += track.duration()
            }
        }

        // For example, 425 total seconds shows as 7 minutes and 5 seconds.
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        view.updateBpmSummary()
        view.notifyTracksChanged()
        view.showBpmType(viewState.bpmType)
        view.showTitle(viewState.title)
        view.showDuration(minutes, remainingSeconds, trackCount)
    }

    override fun onAttach() {
        super.onAttach()

        // combineLatest emits only after both the bus and lifecycleSubject have emitted once, then
        // on each later emission of either. A map whose value is not a TrackEvent throws and ends
        // in ERROR_HANDLER. Only events whose subscriptionId matches this presenter reach
        // notifyTrackUpdated.
        disposables.add(
            Observable.combineLatest(
                EventBus2.observe(PlaylistEntity::class.java),
                lifecycleSubject.hide(),
                PairCombiner::apply
            )
                .filter(ResultFilter.SUCCESS_FILTER::test)
                .map { ValueExtractor.apply(it) as TrackEvent }
                .filter { event: TrackEvent -> matchesCurrentPosition(this, event) }
                .subscribe({ event: TrackEvent -> notifyTrackUpdated(this, event) }, ResultFilter.ERROR_HANDLER::accept, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    fun setTitle(trackListTitle: String) {
        // Return early if no change
        if (trackListTitle == viewState.title) return

        isModified = true
        viewState.title = trackListTitle
    }

    override fun playLocalTrack(adapterPosition: Int) {
        if (!hasViewState()) return

        // getOrNull makes an out-of-range position a no-op instead of an exception.
        val track = this.tracks.getOrNull(adapterPosition)

        if (track != null) {
            // Only tracks of type LOCAL whose getSecret() path exists on disk are passed to
            // addLocalSong.
            if (
                track.type == TrackType.LOCAL &&
                File(track.getSecret()).exists()
            ) {
                presenter.addLocalSong(track.getSecret())
            }
        }
    }

    override fun playTrackAt(clickedPosition: Int) {
        if (!hasViewState()) return

        val track = this.tracks.getOrNull(clickedPosition)

        if (track != null) {
            // subscriptionId!! throws a NullPointerException if no subscription id is set.
            Analytics.toggle(track.previewUrl, this.subscriptionId!!, clickedPosition, -1)
        }
    }

    override fun onTrackLongClick(clickedPosition: Int): Boolean {
        if (!hasViewState()) return false

        val track = this.tracks.getOrNull(clickedPosition)
        // A missing track counts as not active.
        return track?.let { Analytics.isActive(it.previewUrl, this.subscriptionId!!, clickedPosition, -1) } ?: false
    }

    override fun updateRangeView() {
        updateBpmTypeView()
        view.showRangeStartPicker(viewState.endValue, viewState.startValue, viewState.minValue)
    }

    override fun updateRangeEndView() {
        updateBpmTypeView()
        view.showRangeEndPicker(viewState.startValue, viewState.maxValue, viewState.endValue)
    }

    override fun updateFixedBpmView() {
        updateBpmTypeView()
        view.showFixedBpmPicker(viewState.otherValue, viewState.maxValue, viewState.minValue)
    }

    /**
     * The start value is stored in endValue, which rangeStart reads back and applyRangeBpms uses
     * as the first track's BPM.
     */
    fun setRangeStart(value: Int) {
        // Return early if no change
        if (viewState.endValue == value) return

        isModified = true
        viewState.endValue = value
        applyRangeBpms()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    /**
     * The end value is stored in startValue, which applyRangeBpms uses as the last track's BPM.
     */
    fun setRangeEnd(value: Int) {
        // Return early if no change
        if (viewState.startValue == value) return

        isModified = true
        viewState.startValue = value
        applyRangeBpms()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    fun updateBpmTypeView() {
        view.selectBpmType(viewState.bpmType)
    }

    override fun bindTrack(adapterPosition: Int) {
        // Only DYNAMIC shows a per-track editor; FLAT and RANGE redraw the list with the shared
        // editor instead.
        when (viewState.bpmType) {
            BpmType.DYNAMIC -> {
                // Indexing throws if adapterPosition is out of range.
                val track = viewState.tracks[adapterPosition]
                view.showTrackBpmEditor(track.bpm, track.minBpm, track.maxBpm, adapterPosition)
            }
            BpmType.FLAT -> resetBpmView()
            BpmType.RANGE -> resetBpmView()
        }
    }

    fun resetBpmView() {
        view.notifyTracksChanged()
        view.showBpmEditor(viewState.bpmType)
    }

    override val rangeStart: Int
        get() = viewState.endValue
    override val rangeEnd: Int
        get() = viewState.startValue

    fun setFixedBpm(bpm: Int) {
        // Return early if no change
        if (viewState.otherValue == bpm) return

        isModified = true
        viewState.otherValue = bpm
        applyFlatBpm()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    fun setTrackBpm(bpm: Int, adapterPosition: Int) {
        // Return early if no change
        if (viewState.tracks[adapterPosition].bpm == bpm) return
        isModified = true
        viewState.tracks[adapterPosition].bpm = bpm
        view.refreshTab(adapterPosition)
    }

    override fun applyToTrackIds(
        trackIds: HashSet<Int>,
        duration: Int
    ) {
        // isModified is set even when no track matches trackIds.
        isModified = true

        for (track in viewState.tracks) {
            // Tracks are matched by hashCode(), so trackIds must hold the hash codes of the
            // TrackModel objects.
            if (trackIds.contains(track.hashCode())) {
                track.updatedDuration = duration
            }
        }
    }

    private fun applyRangeBpms() {
        val size = viewState.tracks.size

        // An empty list returns here, before the size - 1 divisor is computed.
        if (size == 0) return

        val rangeSize = viewState.startValue - viewState.endValue
        // The step is the range width divided by the gaps between tracks: with endValue 100,
        // startValue 120 and 5 tracks, rangeSize is 20 and increment is 5.0. A single track uses
        // 1.0, but at index 0 it always gets endValue.
        val increment: Float = if (size == 1) 1.0f else rangeSize / (size - 1).toFloat()

        for ((adapterPosition, track) in viewState.tracks.withIndex()) {
            // Continuing the example, tracks get 100, 105, 110, 115 and 120; Math.round handles
            // uneven steps.
            val bpm = viewState.endValue + Math.round(increment * adapterPosition)

            // Unchanged tracks are skipped so that reapplying the same range leaves isModified as
            // it was.
            if (track.bpm == bpm) continue

            isModified = true
            track.bpm = bpm
        }
    }

    private fun applyFlatBpm() {
        for (track in viewState.tracks) {
            if (track.bpm == viewState.otherValue) continue

            isModified = true
            track.bpm = viewState.otherValue
        }
    }

    fun setBpmType(bpmType: BpmType) {
        // Return early if no change
        if (viewState.bpmType == bpmType) return
        isModified = true
        viewState.bpmType = bpmType

        when (bpmType) {
            BpmType.FLAT -> {
                applyFlatBpm()
                AnalyticsDispatcher.trackAction(CrossfadeMode.Flat)
            }
            BpmType.RANGE -> {
                applyRangeBpms()
                AnalyticsDispatcher.trackAction(CrossfadeMode.Range)
            }
            BpmType.DYNAMIC -> {
                // Reset all BPM values to their default values
                for (track in viewState.tracks) {
                    if (track.bpm != track.userSelectedBpm) {
                        isModified = true
                        track.bpm = track.userSelectedBpm
                    } else {
                        continue
                    }
                }
                AnalyticsDispatcher.trackAction(CrossfadeMode.Dynamic)
            }
        }
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    override fun resetTrackMarker(adapterPosition: Int) {
        // Clearing updatedDuration makes refreshLifecycleState fall back to the track's
        // duration().
        tracks[adapterPosition].updatedDuration = null
    }
    override fun addTracks(
        trackList: ArrayList<TrackModel>,
        isReadOnly: Boolean
    ) {
        AnalyticsDispatcher.flush()
        for (track in trackList) {
            // contains uses equality, so tracks already in the list are skipped, and so is a
            // second equal track within trackList.
            if (!viewState.tracks.contains(track)) {
                if (!isReadOnly) isModified = true
                // The incoming BPM is kept as userSelectedBpm before FLAT or RANGE below
                // overwrites bpm, so DYNAMIC can return to it.
                track.userSelectedBpm = track.bpm

                viewState.tracks.add(track)
            }
        }
        when (viewState.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
        // The pickers add over this screen, which stays attached: redraw the list and its duration.
        refreshLifecycleState()
    }
    override fun mergeTracks(
        trackList: ArrayList<TrackModel>,
        isReadOnly: Boolean
    ) {
        AnalyticsDispatcher.flush()
        trackList.forEach { track ->
            val existingTrack = this.viewState.tracks.firstOrNull { t -> t.getSecret() == track.getSecret() }

            if (existingTrack == null) {
                // New tracks set isModified even when isReadOnly is true.
                isModified = true
                this.viewState.tracks.add(track)
            } else {
                if (!isReadOnly && existingTrack.bpm != track.bpm) isModified = true
                // Only update the BPM if isReadOnly is false
                if (!isReadOnly) existingTrack.bpm = track.bpm
                // userSelectedBpm is always copied, even for read-only merges; only bpm waits on
                // isReadOnly.
                if (existingTrack.userSelectedBpm != track.userSelectedBpm) isModified = true
                existingTrack.userSelectedBpm = track.userSelectedBpm
            }
        }
        // No refreshLifecycleState follows, so the duration and count are left for the caller to
        // refresh.
        when (viewState.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    override fun moveTrack(
        fromPosition: Int,
        toPosition: Int
    ) {
        // The track is removed and then inserted, so toPosition is an index in the shortened list:
        // moving 0 to 2 in [A, B, C] gives [B, C, A].
        val track = this.tracks.removeAt(fromPosition)
        this.tracks.add(toPosition, track)

        isModified = true

        AnalyticsDispatcher.flush()

        // Only RANGE depends on order, and just the two touched rows are redrawn.
        when (viewState.bpmType) {
            BpmType.RANGE -> {
                applyRangeBpms()
                view.refreshTab(fromPosition)
                view.refreshTab(toPosition)
            }
            else -> Unit
        }
    }

    override fun isTrackPlaying(position: Int): Boolean =
        hasViewState() && Analytics.isActive(tracks.getOrNull(position)?.previewUrl, subscriptionId!!, position, -1)

    override fun duplicateTrack(adapterPosition: Int) {
        val track = this.tracks[adapterPosition]

        // lastIndex + 1 equals size, so this appends the same TrackModel instance, and later edits
        // to bpm or updatedDuration through either row show in both.
        this.tracks.add(this.tracks.lastIndex + 1, track)
    }
    override fun removeTrack(adapterPosition: Int) {
        this.tracks.removeAt(adapterPosition)
        isModified = true
        // Only RANGE is reapplied, since removing a track changes the spacing; FLAT values are all
        // equal already.
        if (viewState.bpmType == BpmType.RANGE) applyRangeBpms()
        refreshLifecycleState()
    }
    override fun removeTracks(trackList: ArrayList<TrackModel>) {
        this.isModified = true
        // removeAll removes every element equal to one in trackList.
        this.viewState.tracks.removeAll(trackList)
        AnalyticsDispatcher.flush()
        when (viewState.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
        refreshLifecycleState()
    }
    override fun removeMatchingTracks(matchedTracks: ArrayList<TrackPicker.TrackSelection>) {
        isModified = true
        // A track is removed when a TrackSelection built from its productEntityId and trackNo is
        // contained in matchedTracks.
        this.viewState.tracks.removeAll { matchedTracks.contains(TrackPicker.TrackSelection(it.productEntityId, it.trackNo)) }
        AnalyticsDispatcher.flush()
        when (viewState.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    /**
     * Playlist allows 20 tracks and ClickMixed 1000; Album throws a RuntimeException.
     */
    override fun getMaxTrackCount(): Int =
        when (category) {
            MainCategory.Playlist -> 20
            MainCategory.ClickMixed -> 1000
            MainCategory.Album -> throw RuntimeException("shouldn't be here")
        }
    companion object {
        /**
         * Returns true if the event belongs to the fragment's current subscription.
         */
        fun <T : TrackListView, TV : TrackGroup> matchesCurrentPosition(fragment: BaseCreateFragment2<T, TV>, event: TrackEvent) = event.subscriptionId == fragment.subscriptionId

        /**
         * Refreshes the row of the track the event refers to, if that track is in the list.
         */
        fun <T : TrackListView, TV : TrackGroup> notifyTrackUpdated(fragment: BaseCreateFragment2<T, TV>, event: TrackEvent) {
            // This finds the first track with a previewUrl whose first index in the list equals
            // event.groupPosition. For example, groupPosition 2 with a URL at index 2 redraws row
            // 2; no match gives -1, which takeIf turns into null so nothing is redrawn.
            val trackIndex =
                fragment.tracks
                    .indexOfFirst { track -> track.previewUrl != null && fragment.tracks.indexOf(track) == event.groupPosition }
                    .takeIf { it >= 0 }

            trackIndex?.let { fragment.view.refreshTab(it) }
        }
    }
}
