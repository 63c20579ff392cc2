package com.meldavik.bellefen.feature.common.basecreate.createfragment

import activity.BaseCreateActivityPresenter
import analytics.Analytics
import analytics.TrackEvent
import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.TrackType
import entity.PlaylistEntity
import eventbus.EventBus2
import app.ui.pager.BpmType
import app.ui.pager.CreateFragmentView
import app.playback.events.CrossfadeMode
import presenter.BasePresenter
import selection.TrackPicker
import app.analytics.AnalyticsDispatcher
import tracklist.CreateView
import tracklist.PairCombiner
import tracklist.ResultFilter
import tracklist.TrackGroup
import tracklist.TrackListView
import tracklist.ValueExtractor
import java.io.File

abstract class BaseCreateFragment2<TView : TrackListView, TViewState : TrackGroup>(
    private val initialTracks: List<TrackModel>?,
    private val initialTitle: String?
) : BasePresenter<TView, TViewState>(),
    CreateView, CreateFragmentView {
    /** Returns true if the list's tracks have been modified. */
    var isModified = false
        private set

    fun navigateToTrackType(trackType: TrackType) {
        presenter.routeTrackType(trackType, Bundle())
    }

    override val fixedBpm: Int
        get() = viewState2.otherValue

    protected val presenter: BaseCreateActivityPresenter<*, *>
        get() = parentPresenter as BaseCreateActivityPresenter<*, *>

    override val tracks: ArrayList<TrackModel>
        get() = viewState2.tracks

    abstract val category: MainCategory

    /** Refreshes the track list. */
    abstract fun refreshTrackList()

    override fun onViewStateCreated() {
        super.onViewStateCreated()

        // Initial tracks are added read-only so loading them does not count as a user change.
        initialTracks?.let { addTracks(ArrayList(it), true) }
        initialTitle?.let {
            setTitle(it)
            view.showTitle(viewState2.title)
        }
    }

    override fun refreshLifecycleState() {
        // Update duration and track count
        val trackCount = viewState2.tracks.size
        var seconds = 0

        // Only playlists honour a per-track updatedDuration override. Example: 125 seconds in
        // total shows as 2 minutes 5 seconds.
        if (category == MainCategory.Playlist) {
            for (track in viewState2.tracks) {
                seconds += track.updatedDuration ?: track.duration()
            }
        } else {
            for (track in viewState2.tracks) {
                seconds += track.duration()
            }
        }

        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        view.updateBpmSummary()
        view.notifyTracksChanged()
        view.showBpmType(viewState2.bpmType)
        view.showTitle(viewState2.title)
        view.showDuration(minutes, remainingSeconds, trackCount)
    }

    override fun onAttach() {
        super.onAttach()

        // Track events are kept only while the lifecycle result is a success, and only for this
        // fragment's subscription; each one then refreshes its matching row.
        disposables.d(
            x7.e.g(
                EventBus2.observe(PlaylistEntity::class.java),
                lifecycleSubject.i(),
                PairCombiner.INSTANCE
            )
                .k(ResultFilter.SUCCESS_FILTER)
                .r(ValueExtractor.INSTANCE)
                .k { event: TrackEvent -> matchesCurrentPosition(this, event) }
                .w({ event: TrackEvent -> notifyTrackUpdated(this, event) }, ResultFilter.ERROR_HANDLER, D7.a_2.c, D7.a_2.c())
        )
    }

    fun setTitle(trackListTitle: String) {
        // Return early if no change
        if (trackListTitle == viewState2.title) return

        isModified = true
        viewState2.title = trackListTitle
    }

    override fun playLocalTrack(adapterPosition: Int) {
        // Does nothing for a missing position or a track that is not LOCAL with an existing file
        // at its secret path.
        if (!hasViewState()) return

        val track = this.tracks.getOrNull(adapterPosition)

        if (track != null) {
            if (
                track.type == TrackType.LOCAL &&
                File(track.secret).exists()
            ) {
                presenter.addLocalSong(track.secret)
            }
        }
    }

    override fun playTrackAt(clickedPosition: Int) {
        if (!hasViewState()) return

        val track = this.tracks.getOrNull(clickedPosition)

        if (track != null) {
            // Throws if subscriptionId is null.
            Analytics.playTrack(track.mediaId, this.subscriptionId!!, 0, 0)
        }
    }

    override fun onTrackLongClick(clickedPosition: Int): Boolean {
        if (!hasViewState()) return false

        val track = this.tracks.getOrNull(clickedPosition)
        return track?.let { Analytics.onLongClick(it.mediaId, this.subscriptionId!!, 0, 0) } ?: false
    }

    override fun updateRangeView() {
        updateBpmTypeView()
        view.showRangeStartPicker(viewState2.endValue, viewState2.startValue, viewState2.minValue)
    }

    override fun updateRangeEndView() {
        updateBpmTypeView()
        view.showRangeEndPicker(viewState2.startValue, viewState2.maxValue, viewState2.endValue)
    }

    override fun updateFixedBpmView() {
        updateBpmTypeView()
        view.showFixedBpmPicker(viewState2.otherValue, viewState2.maxValue, viewState2.minValue)
    }

    fun setRangeStart(value: Int) {
        // Return early if no change
        if (viewState2.endValue == value) return

        isModified = true
        viewState2.endValue = value
        applyRangeBpms()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    fun setRangeEnd(value: Int) {
        // Return early if no change
        if (viewState2.startValue == value) return

        isModified = true
        viewState2.startValue = value
        applyRangeBpms()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    fun updateBpmTypeView() {
        view.selectBpmType(viewState2.bpmType)
    }

    override fun bindTrack(adapterPosition: Int) {
        // Only DYNAMIC mode edits BPM per track; FLAT and RANGE show the shared editor instead.
        when (viewState2.bpmType) {
            BpmType.DYNAMIC -> {
                val track = viewState2.tracks[adapterPosition]
                view.showTrackBpmEditor(track.bpm, track.title, track.subtitle, adapterPosition)
            }
            BpmType.FLAT -> resetBpmView()
            BpmType.RANGE -> resetBpmView()
        }
    }

    fun resetBpmView() {
        view.notifyTracksChanged()
        view.showBpmEditor(viewState2.bpmType)
    }

    /**
     * rangeStart is backed by endValue and rangeEnd by startValue; the range setters and pickers
     * use the same mapping.
     */
    override val rangeStart: Int
        get() = viewState2.endValue
    override val rangeEnd: Int
        get() = viewState2.startValue

    fun setFixedBpm(bpm: Int) {
        // Return early if no change
        if (viewState2.otherValue == bpm) return

        isModified = true
        viewState2.otherValue = bpm
        applyFlatBpm()
        view.notifyTracksChanged()
        view.updateBpmSummary()
    }

    fun setTrackBpm(bpm: Int, adapterPosition: Int) {
        // Return early if no change
        if (viewState2.tracks[adapterPosition].bpm == bpm) return
        isModified = true
        viewState2.tracks[adapterPosition].bpm = bpm
        // Only the edited row is refreshed, because other tracks keep their BPM.
        view.refreshTab(adapterPosition)
    }

    override fun applyToTrackIds(
        trackIds: HashSet<Int>,
        duration: Int
    ) {
        // The list is flagged as modified even when no track id matches.
        isModified = true

        for (track in viewState2.tracks) {
            if (trackIds.contains(track.id)) {
                track.updatedDuration = duration
            }
        }
    }

    private fun applyRangeBpms() {
        val size = viewState2.tracks.size

        if (size == 0) return

        // Tracks spread evenly from endValue (rangeStart) to startValue (rangeEnd). Example:
        // endValue 120, startValue 140 and 5 tracks give an increment of 20 / 4 = 5.0 and BPMs
        // 120, 125, 130, 135, 140.
        val rangeSize = viewState2.startValue - viewState2.endValue
        // A single track sits at index 0, so its increment never matters and it gets endValue.
        // Dividing by size - 1 would otherwise divide by zero.
        val increment: Float = if (size == 1) 1.0f else rangeSize / (size - 1).toFloat()

        for ((adapterPosition, track) in viewState2.tracks.withIndex()) {
            // Math.round keeps the first and last tracks exactly on the range ends while inner
            // tracks may fall between whole steps.
            val bpm = viewState2.endValue + Math.round(increment * adapterPosition)

            if (track.bpm == bpm) continue

            isModified = true
            track.bpm = bpm
        }
    }

    private fun applyFlatBpm() {
        for (track in viewState2.tracks) {
            if (track.bpm == viewState2.otherValue) continue

            isModified = true
            track.bpm = viewState2.otherValue
        }
    }

    fun setBpmType(bpmType: BpmType) {
        // Return early if no change
        if (viewState2.bpmType == bpmType) return
        isModified = true
        viewState2.bpmType = bpmType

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
                for (track in viewState2.tracks) {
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
        tracks[adapterPosition].updatedDuration = null
    }
    override fun addTracks(
        trackList: ArrayList<TrackModel>,
        isReadOnly: Boolean
    ) {
        AnalyticsDispatcher.flush()
        for (track in trackList) {
            if (!viewState2.tracks.contains(track)) {
                // Only a track not already in the list (by contains) changes the flag, and it
                // becomes !isReadOnly, so a read-only add of a new track clears an earlier
                // modification.
                isModified = !isReadOnly

                viewState2.tracks.add(track)
            }
        }
        when (viewState2.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    override fun mergeTracks(
        trackList: ArrayList<TrackModel>,
        isReadOnly: Boolean
    ) {
        AnalyticsDispatcher.flush()
        trackList.forEach { track ->
            val existingTrack = this.viewState2.tracks.firstOrNull { t -> t.secret == track.secret }

            if (existingTrack == null) {
                isModified = true
                this.viewState2.tracks.add(track)
            } else {
                if (!isReadOnly && existingTrack.bpm != track.bpm) isModified = true
                // Only update the BPM if isReadOnly is false
                if (!isReadOnly) existingTrack.bpm = track.bpm
                // userSelectedBpm is copied even for read-only merges; only bpm is protected by
                // isReadOnly.
                if (existingTrack.userSelectedBpm != track.userSelectedBpm) isModified = true
                existingTrack.userSelectedBpm = track.userSelectedBpm
            }
        }
        when (viewState2.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    override fun moveTrack(
        fromPosition: Int,
        toPosition: Int
    ) {
        // toPosition indexes the list after removal, which matches drag-and-drop semantics.
        val track = this.tracks.removeAt(fromPosition)
        this.tracks.add(toPosition, track)

        isModified = true

        AnalyticsDispatcher.flush()

        // Only RANGE ties BPM to position, so other modes need no recalculation after a move.
        when (viewState2.bpmType) {
            BpmType.RANGE -> {
                applyRangeBpms()
                view.refreshTab(fromPosition)
                view.refreshTab(toPosition)
            }
            else -> Unit
        }
    }

    override fun duplicateTrack(adapterPosition: Int) {
        val track = this.tracks[adapterPosition]

        // lastIndex + 1 equals size, so the same track instance is appended at the end.
        this.tracks.add(this.tracks.lastIndex + 1, track)
    }
    override fun removeTrack(adapterPosition: Int) {
        this.tracks.removeAt(adapterPosition)
    }
    override fun removeTracks(trackList: ArrayList<TrackModel>) {
        this.isModified = true
        this.viewState2.tracks.removeAll(trackList)
        AnalyticsDispatcher.flush()
        // Removing tracks changes the count, so RANGE spacing and FLAT values are reapplied to the
        // remaining tracks.
        when (viewState2.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    override fun removeMatchingTracks(matchedTracks: ArrayList<TrackPicker.TrackSelection>) {
        isModified = true
        // A track is removed when a selection built from its sourceId and id is among
        // matchedTracks.
        this.viewState2.tracks.removeAll { matchedTracks.contains(TrackPicker.TrackSelection(it.sourceId, it.id)) }
        AnalyticsDispatcher.flush()
        when (viewState2.bpmType) {
            BpmType.RANGE -> applyRangeBpms()
            BpmType.FLAT -> applyFlatBpm()
            BpmType.DYNAMIC -> Unit
        }
    }
    override fun getMaxTrackCount(): Int =
        when (category) {
            MainCategory.Playlist -> 20
            MainCategory.Music -> 1000
            // Local lists have no track limit here; calling this for them throws.
            MainCategory.Local -> throw RuntimeException("shouldn't be here")
        }
    companion object {
        /**
         * Returns true if the event belongs to the fragment's current subscription.
         */
        fun <T : TrackListView, TV : TrackGroup> matchesCurrentPosition(fragment: BaseCreateFragment2<T, TV>, event: TrackEvent) = event.position == fragment.subscriptionId

        /**
         * Refreshes the row of the track the event refers to, if that track is in the list.
         */
        fun <T : TrackListView, TV : TrackGroup> notifyTrackUpdated(fragment: BaseCreateFragment2<T, TV>, event: TrackEvent) {
            // event.title is compared with mediaId; indexOfFirst returns -1 when nothing matches,
            // which takeIf turns into null so no row is refreshed.
            val trackIndex =
                fragment.tracks
                    .indexOfFirst { track -> track.mediaId == event.title }
                    .takeIf { it >= 0 }

            trackIndex?.let { fragment.view.refreshTab(it) }
        }
    }
}
