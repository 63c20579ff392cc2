package gap

import app.ui.base.BasePresenter
import app.ui.base.MainView
import bellefen.browse.BaseSearchPresenter
import com.meldavik.bellefen.core.network.model.common.TrackModel

/**
 * Puts a gap of 3, 5 or 10 seconds after the ticked tracks of the list being built (the host's
 * CreateView), then closes the add-gap screen.
 */
class AddGapPresenter : BasePresenter<AddGapView, MainView>() {
    private var gapLength = 0
    private val selectedIds = HashSet<Int>()

    private val host: BaseSearchPresenter<*, *>
        get() = parentPresenter as BaseSearchPresenter<*, *>

    val tracks: List<TrackModel>
        get() = host.getSelectionStateView().tracks

    // 1 = 3 sec, 2 = 5 sec, 3 = 10 sec
    fun setGapLength(gap: Int) {
        gapLength = gap
        view.selectGap(gap)
    }

    fun isSelected(track: TrackModel): Boolean = selectedIds.contains(track.hashCode())

    fun toggleTrack(track: TrackModel) {
        if (!selectedIds.remove(track.hashCode())) selectedIds.add(track.hashCode())
    }

    /** Does nothing until a length and at least one track are chosen. */
    fun addGap() {
        val seconds = when (gapLength) {
            1 -> 3
            2 -> 5
            3 -> 10
            else -> return
        }
        if (selectedIds.isEmpty()) return
        host.getSelectionStateView().applyToTrackIds(selectedIds, seconds)
        host.popAddGapFragment()
    }
}
