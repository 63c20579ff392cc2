/*
 * Checks the playlist presenter's list rules with a recording view in place of a real screen,
 * using tracks parsed from JSON with the shared Gson. Each test builds a presenter from its
 * starting tracks, attaches the view and initialises it before any list call. It then calls BPM,
 * move, add, merge and remove methods, and reads back the track BPMs, their order, the shown
 * duration and the modified flag. Range mode spreads BPMs by position, flat sets one value, and
 * dynamic restores each track's own BPM.
 */
package app.create

import android.view.View
import app.algolia.NetworkClient
import app.playlist2.CreatePlaylistPresenter
import app.ui.pager.BpmType
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracklist.TrackListView

/** The list rules of the create base (BaseCreateFragment2) as a playlist's presenter applies them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class CreateListRulesTest {

    /** What the presenter last showed. */
    class ScreenRecord : TrackListView {
        /**
         * Stays (0, 0, 0) until the presenter calls showDuration.
         */
        var duration = Triple(0, 0, 0)
        var title = ""
        override fun setTitleText(title: String) { this.title = title }
        override fun refreshPager() {}
        override fun onAdapterRefresh() {}
        override fun updateBpmLabel(bpmType: BpmType) {}
        override fun showDuration(min: Int, sec: Int, track: Int) { duration = Triple(min, sec, track) }
        override fun showMinBpmPicker(bpm: Int, min: Int, max: Int) {}
        override fun showMaxBpmPicker(bpm: Int, min: Int, max: Int) {}
        override fun showFlatBpmPicker(bpm: Int, min: Int, max: Int) {}
        override fun showTrackBpmPicker(bpm: Int, min: Int, max: Int, position: Int) {}
        override fun resetBpmType(bpmType: BpmType) {}
        override fun onCustomBpmSet(bpmType: BpmType) {}
        override fun refreshTab(position: Int) {}
        override fun removeTrack(position: Int) {}
        override fun finishActivity() {}
        override fun findViewCached(id: Int): View? = null
        override fun clearFindViewCache() {}
        override fun showError(message: String) {}
        override fun showLoading(show: Boolean) {}
        override fun hideLoading() {}
        override fun setKeepScreenOn(keepOn: Boolean) {}
    }

    /**
     * Only the four fields in the JSON are set; every other track field keeps Gson's default.
     */
    private fun track(album: Int, no: Int, bpm: Int, runtime: Int): TrackModel =
        NetworkClient.gson.fromJson("""{"product_entity_id":$album,"track_no":$no,"bpm":$bpm,"runtime":$runtime}""", AlgoliaAlbumTrack::class.java)

    /**
     * The tests rely on this order: attach first, then initViewState, then any list call.
     */
    private fun presenter(initial: List<TrackModel>, screen: ScreenRecord = ScreenRecord()) =
        CreatePlaylistPresenter(initial, "Run").apply {
            attach(screen, null, 7)
            initViewState()
        }

    @Test
    fun rangeSpreadsBpmsOverTheListAndFollowsMoves() {
        // Five tracks of album 10 with BPMs 101 to 105, each 180 s long.
        val p = presenter((1..5).map { track(10, it, 100 + it, 180) })
        p.setBpmType(BpmType.RANGE)
        p.setRangeStart(120)
        p.setRangeEnd(140)
        // With five tracks the step is (140 - 120) / 4 = 5, giving 120, 125, 130, 135, 140.
        assertEquals(listOf(120, 125, 130, 135, 140), p.tracks.map { it.bpm })
        val moved = p.tracks[4]
        p.moveTrack(4, 0)
        assertEquals(moved, p.tracks[0])
        // Range BPMs belong to positions, not tracks: the track moved to the top now carries 120.
        assertEquals(listOf(120, 125, 130, 135, 140), p.tracks.map { it.bpm })
        // A single row's removal spreads the range over the tracks left.
        p.removeTrack(4)
        // Only the ends are asserted; with four tracks left they are still 120 and 140.
        assertEquals(listOf(120, 140), p.tracks.map { it.bpm }.let { listOf(it.first(), it.last()) })
    }

    @Test
    fun flatSetsOneBpmAndDynamicGivesEachItsOwnBack() {
        val p = presenter(listOf(track(10, 1, 100, 200), track(11, 1, 130, 184)))
        p.setBpmType(BpmType.FLAT)
        p.setFixedBpm(125)
        // Flat gives both tracks the one value.
        assertEquals(listOf(125, 125), p.tracks.map { it.bpm })
        p.setBpmType(BpmType.DYNAMIC)
        // Switching to dynamic brings back the BPMs each track was created with, 100 and 130.
        assertEquals(listOf(100, 130), p.tracks.map { it.bpm })
        p.setTrackBpm(90, 1)
        // A per-track BPM changes only the row at index 1.
        assertEquals(listOf(100, 90), p.tracks.map { it.bpm })
    }

    @Test
    fun addMergeRemoveDurationAndModifiedState() {
        val screen = ScreenRecord()
        val p = presenter(listOf(track(10, 1, 100, 200), track(11, 1, 130, 184)), screen)
        // Initial tracks are loaded read-only; a title counts as a change.
        assertEquals("Run", screen.title)
        // The summary is drawn on attach: 200 s + 184 s.
        p.detach()
        p.attach(screen, null, 7)
        // The 384 s total splits into 6 min 24 s, and the third value is the track count, 2.
        assertEquals(Triple(6, 24, 2), screen.duration)
        val fresh = presenter(listOf(track(10, 1, 100, 200)))
        fresh.setTitle("Run")
        // Setting the same title the presenter was built with still counts as a change.
        assertTrue(fresh.isModified)
        val untouched = CreatePlaylistPresenter(listOf(track(10, 1, 100, 200)), null).apply { attach(ScreenRecord(), null, 8); initViewState() }
        // Built with a null title and left alone, the presenter reports no change.
        assertFalse(untouched.isModified)
        val trimmed = CreatePlaylistPresenter(listOf(track(10, 1, 100, 200), track(11, 1, 130, 184)), null).apply { attach(ScreenRecord(), null, 9); initViewState() }
        trimmed.removeTrack(0)
        assertTrue(trimmed.isModified)
        // A track already in the list is not added twice; merge updates its BPM in place.
        untouched.addTracks(arrayListOf(track(10, 1, 100, 200), track(12, 3, 110, 150)), false)
        // The (10, 1) duplicate is skipped and (12, 3) is added, which makes two tracks.
        assertEquals(2, untouched.tracks.size)
        assertTrue(untouched.isModified)
        untouched.mergeTracks(arrayListOf(track(12, 3, 118, 150)), false)
        // The merge matches (12, 3) and replaces its BPM 110 with 118, while (10, 1) keeps 100.
        assertEquals(listOf(100, 118), untouched.tracks.map { it.bpm })
        untouched.removeTracks(arrayListOf(untouched.tracks[0]))
        // Removing by the track object leaves only album 12's track.
        assertEquals(listOf(12), untouched.tracks.map { it.productEntityId })
        // getMaxTrackCount reports 20 for this presenter.
        assertEquals(20, untouched.getMaxTrackCount())
    }
}
