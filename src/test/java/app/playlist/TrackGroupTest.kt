/*
 * Checks TrackGroup's BPM limits: with none set, they derive from the tracks' BPMs. Switching
 * bpmType puts back the derived values for the limits that mode doesn't use, and a parcel round
 * trip keeps the tracks, title, mode and kept value.
 */
package app.playlist

import android.os.Parcel
import app.algolia.NetworkClient
import app.ui.pager.BpmType
import com.meldavik.bellefen.core.network.model.album.AlbumTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracklist.TrackGroup

/** The BPM limits of a list being built: taken from its tracks until set, and reset by the mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class TrackGroupTest {
    private fun track(no: Int, bpm: Int): TrackModel =
        NetworkClient.gson.fromJson("""{"product_entity_id":101,"track_no":$no,"bpm":$bpm,"runtime":180}""", AlbumTrack::class.java)

    @Test
    fun unsetLimitsComeFromTheTracksAndTheModeClearsTheOtherOnes() {
        val group = TrackGroup(arrayListOf(track(1, 120), track(2, 136)), "Run")
        // half the slowest (60) to one and a half times the fastest (204)
        assertEquals(204, group.startValue)
        assertEquals(60, group.endValue)
        // otherValue starts at the same derived low limit as endValue.
        assertEquals(60, group.otherValue)

        group.startValue = 150
        group.endValue = 100
        group.otherValue = 128
        // RANGE keeps start and end but returns otherValue to the derived 60, even though it was
        // just set to 128.
        group.bpmType = BpmType.RANGE
        assertEquals(listOf(150, 100, 60), listOf(group.startValue, group.endValue, group.otherValue))
        group.otherValue = 128
        // FLAT does the reverse: otherValue keeps 128 while start and end go back to 204 and 60.
        group.bpmType = BpmType.FLAT
        assertEquals(listOf(204, 60, 128), listOf(group.startValue, group.endValue, group.otherValue))

        val parcel = Parcel.obtain()
        group.writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts from the first written value.
        parcel.setDataPosition(0)
        val read = TrackGroup.CREATOR.createFromParcel(parcel)
        assertEquals(group.tracks, read.tracks)
        assertEquals(listOf("Run", BpmType.FLAT, 128), listOf(read.title, read.bpmType, read.otherValue))
    }
}
