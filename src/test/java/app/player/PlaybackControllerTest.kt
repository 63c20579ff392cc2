/*
 * Drives the player service through its media-session remote: each test connects a fresh service,
 * loads tracks backed by silent WAV files, sends transport or numbered custom commands, and then
 * waits on the static status subject for the expected state, index, BPM or timing. Times in the
 * status are effective ones, scaled by the playback speed, so the expected values are worked out
 * from BPM ratios.
 */
package app.player

import app.TestHost
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import android.media.AudioManager
import android.os.Looper
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.meldavik.bellefen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class PlaybackControllerTest {
    /**
     * The latest status the service published; the !! fails if none has been published yet.
     */
    private val status get() = BelleFenPlayerService.statusSubject.value!!

    @Test
    fun downloadedAlbumPlaysThroughTheRemoteController() {
        val (_, remote) = PlayerTestHost.connect()
        // Three 10 s tracks at 120 BPM, and only indexes 0 and 2 get WAV files.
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
        PlayerTestHost.until { status.trackIndex == 1 && status.state == 1 }
        // 4000 ms of clock puts the position past the three-second mark.
        PlayerTestHost.play(4000)
        remote.sendCommand(6)
        PlayerTestHost.until { status.effectivePositionMillis < 1000 }
        assertEquals(1, status.trackIndex)
        // Sent right after the restart, while still under three seconds in, the same command moves
        // back to index 0.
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
        // Command 13 raises the BPM by one, from 120 to 121.
        remote.sendCommand(13)
        // Once the BPM is 121, the expected duration below is 12000 * 120 / 121 = 11900.8, which
        // toLong truncates to 11900 ms.
        PlayerTestHost.until { status.effectiveBpm == 121 }
        // speed 121/120 at pitch 1: the track lasts 12000 * 120 / 121 ms
        PlayerTestHost.until { status.effectiveDurationMillis == (12000 * 120f / 121f).toLong() }
    }

    @Test
    fun nextOnTheLastTrackGoesBackToTheFirstAndPausesUnlessRepeatIsOn() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(905, 120, listOf(10, 10), downloaded = setOf(0, 1)))
        PlayerTestHost.until { status.state == 1 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 1 }
        // Next on the last track wraps to index 0 and pauses, which is state 2.
        remote.next()
        PlayerTestHost.until { status.trackIndex == 0 && status.state == 2 }

        remote.sendCommand(9) // repeat all: the last track's next is the first, still playing
        remote.togglePlayPause()
        remote.next()
        PlayerTestHost.until { status.playlistRepeat && status.trackIndex == 1 && status.state == 1 }
        // With repeat on, next on the last track wraps to index 0 and keeps playing.
        remote.next()
        PlayerTestHost.until { status.trackIndex == 0 && status.state != 4 } // 4: still buffering the first track
        // After 200 ms more, state 1 shows that the player came out of buffering playing and not
        // paused.
        PlayerTestHost.play(200)
        assertEquals(1, status.state)
    }

    @Test
    fun aPlaylistQueuesEachSongsGapAfterItAndShufflesWhenAsked() {
        val (service, remote) = PlayerTestHost.connect()
        // Three 10 s songs at 120 BPM, followed by gaps of 5, 3 and 10 s.
        remote.setAlbum(PlayerTestHost.playlist(910, 120, listOf(10, 10, 10), gaps = listOf(5, 3, 10)))
        PlayerTestHost.until { status.state == 1 }
        assertEquals(listOf("Track 1", "Gap 5", "Track 2", "Gap 3", "Track 3", "Gap 10"), status.trackList!!.map { it.title })
        val player = PlayerTestHost.exoPlayer(service)
        // The gap items sit at the odd indexes 1, 3 and 5 of the engine's queue, and each points
        // to its raw WAV resource.
        assertEquals(listOf(R.raw.gap_5, R.raw.gap_3, R.raw.gap_10).map { RawResourceDataSource.buildRawResourceUri(it) },
                listOf(1, 3, 5).map { player.getMediaItemAt(it).localConfiguration!!.uri })
        remote.togglePlayPause() // paused, so no gap ends while it is checked; shuffle is taken while paused
        PlayerTestHost.until { status.state == 2 }
        // Each gap loads its WAV resource, of its length, at the default speed
        for ((index, seconds) in listOf(1 to 5, 3 to 3, 5 to 10)) {
            // Command 7 jumps to the item that TrackIndex names.
            remote.sendCommand(7, mapOf(BelleFenPlayerService.CommandExtraKey.TrackIndex to index))
            PlayerTestHost.until { status.trackIndex == index && status.effectiveDurationMillis == seconds * 1000L }
            assertEquals("Gap $seconds", status.currentTrack?.title)
        }

        // Command 10 turns shuffle on, and the state must still be 2 afterwards.
        remote.sendCommand(10)
        PlayerTestHost.until { status.playlistShuffle && status.state == 2 }
        // Pairs of song and gap: the shuffle moves whole pairs, so each gap stays right after its
        // song.
        val shuffled = status.trackList!!.chunked(2)
        assertEquals(setOf("Track 1", "Track 2", "Track 3"), shuffled.map { it[0].title }.toSet())
        // A song's position holds its gap length, so each gap's title names that length.
        shuffled.forEach { (song, gap) -> assertEquals("Gap ${song.position}", gap.title) }
    }

    @Test
    fun seekUnderAChangedSpeedLandsOnTheShownPosition() {
        val (_, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(906, 120, listOf(30), downloaded = setOf(0)))
        PlayerTestHost.until { status.state == 1 }
        remote.setBpmMode(PlayerControl.BpmMode.Value) // Off re-applies the track's own BPM after every seek
        // Command 15 sets the BPM to the given BpmValue, here 150, which is a speed of 150/120 =
        // 1.25.
        remote.sendCommand(15, mapOf(BelleFenPlayerService.CommandExtraKey.BpmValue to 150))
        PlayerTestHost.until { status.effectiveBpm == 150 }
        remote.togglePlayPause()
        PlayerTestHost.until { status.state == 2 }
        // The seek value is taken in the shown, speed-scaled timeline, and the shown position must
        // match it exactly.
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
        // 200 ms on the new track, so a reset to the track's own 120 would have shown by now.
        PlayerTestHost.play(200)
        assertEquals(132, status.effectiveBpm)

        remote.setBpmMode(PlayerControl.BpmMode.Off)
        remote.next()
        // In Off mode the next track goes back to its own 120.
        PlayerTestHost.until { status.trackIndex == 2 && status.effectiveBpm == 120 }
    }

    @Test
    fun bpmMinusAndResetActOnTheTrackAndTempoModeScalesTheNextTrack() {
        val (_, remote) = PlayerTestHost.connect()
        // A bpmStep of 20 puts track 0 at 100 BPM and track 1 at 120.
        remote.setAlbum(PlayerTestHost.album(909, 100, listOf(60, 60), downloaded = setOf(0, 1), bpmStep = 20))
        PlayerTestHost.until { status.state == 1 }
        // In Percentage mode the chosen BPM carries over to the next track as a ratio of that
        // track's own BPM.
        remote.setBpmMode(PlayerControl.BpmMode.Percentage)
        remote.sendCommand(14)
        PlayerTestHost.until { status.effectiveBpm == 99 }
        remote.sendCommand(16)
        PlayerTestHost.until { status.effectiveBpm == 100 }
        remote.sendCommand(15, mapOf(BelleFenPlayerService.CommandExtraKey.BpmValue to 110))
        PlayerTestHost.until { status.effectiveBpm == 110 }
        remote.next()
        PlayerTestHost.until { status.trackIndex == 1 && status.effectiveBpm == 132 } // 120 at 110/100
    }

    @Test
    fun whilePlayingTheServiceIsForegroundDucksForACueAndStopsWhenIdle() {
        val (service, remote) = PlayerTestHost.connect()
        remote.setAlbum(PlayerTestHost.album(911, 120, listOf(60), downloaded = setOf(0)))
        PlayerTestHost.until { status.state == 1 }
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val player = PlayerTestHost.exoPlayer(service)
        val audio = service.getSystemService(AudioManager::class.java)
        // The listener that the service passed with its last audio focus request; the test calls
        // it directly to fake focus changes.
        val focus = shadowOf(audio).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) // a timer cue takes the focus
        // Ducking drops the engine volume to 0.15, compared here with a float tolerance.
        PlayerTestHost.until { status.isDucked && Math.abs(player.volume - 0.15f) < 0.001f }
        remote.togglePlayPause()
        PlayerTestHost.until { status.state == 2 }
        PlayerTestHost.play(1000) // past the last position update
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN) // the cue ends while paused
        // Regaining focus restores full volume even while paused.
        PlayerTestHost.until { !status.isDucked && player.volume == 1f }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BelleFenPlayerService.IDLE_STOP_MILLIS))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aFileThatIsNoAudioEndsInTheErrorState() {
        val (_, remote) = PlayerTestHost.connect()
        val album = PlayerTestHost.album(912, 120, listOf(10), downloaded = setOf(0))
        // getSecret gives the track's file path; writing text over the WAV leaves a file that
        // exists but is not audio.
        File(album.tracks[0].getSecret()).writeText("not audio")
        remote.setAlbum(album)
        PlayerTestHost.until { status.state == 5 }
        assertNotNull(status.error)
    }
}
