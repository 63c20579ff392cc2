package app.player

import app.TestHost
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class PlaybackControllerTest {
    private val status get() = BelleFenPlayerService.statusSubject.value!!

    @Test
    fun downloadedAlbumPlaysThroughTheRemoteController() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(901, 120, listOf(10, 10, 10), downloaded = setOf(0, 2)))
        PlayerTestHost.until { status.state == 1 }
        assertEquals("Track 1", status.currentTrack?.title)
        assertEquals(120, status.effectiveBpm)

        remote.next() // track 2 is not downloaded: it is skipped
        PlayerTestHost.until { status.trackIndex == 2 }
        assertEquals("Track 3", status.currentTrack?.title)
    }

    @Test
    fun previousRestartsTheTrackAfterThreeSecondsElseGoesBack() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(902, 120, listOf(20, 20), downloaded = setOf(0, 1)))
        PlayerTestHost.until { status.state == 1 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 1 }
        PlayerTestHost.play(4000)
        remote.sendCommand(6)
        PlayerTestHost.until { status.effectivePositionMillis < 1000 }
        assertEquals(1, status.trackIndex)
        remote.sendCommand(6)
        PlayerTestHost.until { status.trackIndex == 0 }
    }

    @Test
    fun bpmPlusOneChangesTheSpeedByTheBpmRatio() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(903, 120, listOf(12), downloaded = setOf(0)))
        PlayerTestHost.until { status.state == 1 && status.effectiveDurationMillis > 0 }
        assertEquals(12000, status.effectiveDurationMillis)
        remote.setBpmMode(PlayerControl.BpmMode.Value) // Off re-applies the track's own BPM when the timeline changes
        remote.sendCommand(13)
        PlayerTestHost.until { status.effectiveBpm == 121 }
        // speed 121/120 at pitch 1: the track lasts 12000 * 120 / 121 ms
        PlayerTestHost.until { status.effectiveDurationMillis == (12000 * 120f / 121f).toLong() }
    }

    @Test
    fun nextOnTheLastTrackGoesBackToTheFirstAndPauses() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(905, 120, listOf(10, 10), downloaded = setOf(0, 1)))
        PlayerTestHost.until { status.state == 1 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 1 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 0 && status.state == 2 }
    }

    @Test
    fun seekUnderAChangedSpeedLandsOnTheShownPosition() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(906, 120, listOf(30), downloaded = setOf(0)))
        PlayerTestHost.until { status.state == 1 }
        remote.setBpmMode(PlayerControl.BpmMode.Value) // Off re-applies the track's own BPM after every seek
        remote.sendCommand(15, mapOf(BelleFenPlayerService.CommandExtraKey.BpmValue to 150))
        PlayerTestHost.until { status.effectiveBpm == 150 }
        remote.togglePlayPause()
        PlayerTestHost.until { status.state == 2 }
        remote.sendCommand(8, mapOf(BelleFenPlayerService.CommandExtraKey.SeekPosition to 10_000L))
        PlayerTestHost.until { status.effectivePositionMillis == 10_000L }
        assertEquals(24_000L, status.effectiveDurationMillis) // 30 s at 150/120
    }

    @Test
    fun bpmModeValueHoldsTheBpmAndOffResetsEachTrack() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(907, 120, listOf(60, 60, 60), downloaded = setOf(0, 1, 2)))
        PlayerTestHost.until { status.state == 1 }
        remote.setBpmMode(PlayerControl.BpmMode.Value)
        remote.sendCommand(15, mapOf(BelleFenPlayerService.CommandExtraKey.BpmValue to 132))
        PlayerTestHost.until { status.bpmMode == PlayerControl.BpmMode.Value && status.effectiveBpm == 132 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 1 }
        PlayerTestHost.play(200)
        assertEquals(132, status.effectiveBpm)

        remote.setBpmMode(PlayerControl.BpmMode.Off)
        remote.next()
        PlayerTestHost.until { status.trackIndex == 2 && status.effectiveBpm == 120 }
    }
}
