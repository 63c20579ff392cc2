/*
 * The create/edit screen's view contract: the fragment implements the abstract methods, and the
 * default methods, under the names its presenter calls, forward to them. The type aliases give
 * this same interface its other names.
 */
package tracklist

import android.view.View
import app.ui.base.MvpView
import app.ui.pager.BpmType

typealias CreateMvpView = TrackListView

typealias TracklistView = TrackListView

/**
 * The create/edit screen (BaseCreateFragment) as its presenter (BaseCreateFragment2) sees it. The
 * presenter's names answer through the fragment's own; pickers are asked (current, upper, lower)
 * and shown (current, min, max).
 */
interface TrackListView : MvpView {
    fun setTitleText(title: String)
    fun refreshPager()
    fun onAdapterRefresh()
    fun updateBpmLabel(bpmType: BpmType)
    fun showDuration(min: Int, sec: Int, track: Int)
    fun showMinBpmPicker(bpm: Int, min: Int, max: Int)
    fun showMaxBpmPicker(bpm: Int, min: Int, max: Int)
    fun showFlatBpmPicker(bpm: Int, min: Int, max: Int)
    fun showTrackBpmPicker(bpm: Int, min: Int, max: Int, position: Int)
    fun resetBpmType(bpmType: BpmType)
    fun onCustomBpmSet(bpmType: BpmType)
    fun refreshTab(position: Int)
    fun removeTrack(position: Int)
    fun finishActivity()
    fun findViewCached(id: Int): View?
    fun clearFindViewCache()

    fun showTitle(title: String) = setTitleText(title)
    fun updateBpmSummary() = refreshPager()
    fun notifyTracksChanged() = onAdapterRefresh()
    fun showBpmType(bpmType: BpmType) = updateBpmLabel(bpmType)
    /**
     * The presenter passes (current, upper, lower) but the pickers take (current, min, max), so
     * the last two swap: (100, 180, 60) opens with min 60 and max 180. The two lines below swap
     * the same way.
     */
    fun showRangeStartPicker(current: Int, upper: Int, lower: Int) = showMinBpmPicker(current, lower, upper)
    fun showRangeEndPicker(current: Int, upper: Int, lower: Int) = showMaxBpmPicker(current, lower, upper)
    fun showFixedBpmPicker(current: Int, upper: Int, lower: Int) = showFlatBpmPicker(current, lower, upper)
    fun selectBpmType(bpmType: BpmType) = resetBpmType(bpmType)
    fun showBpmEditor(bpmType: BpmType) = onCustomBpmSet(bpmType)
    /**
     * Unlike the range pickers, this one passes its arguments through in the same order.
     */
    fun showTrackBpmEditor(bpm: Int, min: Int, max: Int, position: Int) = showTrackBpmPicker(bpm, min, max, position)
    fun finish() = finishActivity()
    /**
     * Reaches the same method as notifyTracksChanged.
     */
    fun refresh() = onAdapterRefresh()
}
