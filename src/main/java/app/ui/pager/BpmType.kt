package app.ui.pager

import com.meldavik.bellefen.R

/**
 * How a list being created sets its tracks' BPM, one tab each in TabsPagerAdapter (in this
 * order): each track its own (DYNAMIC), one BPM for all (FLAT), or spread over a range (RANGE).
 */
enum class BpmType(val layoutRes: Int, val titleRes: Int) {
    DYNAMIC(R.layout.tab_bpm_dynamic, R.string.create_track_varied_bpm),
    FLAT(R.layout.tab_bpm_flat, R.string.create_track_flat_bpm),
    RANGE(R.layout.tab_bpm_range, R.string.create_track_range_bpm)
}
