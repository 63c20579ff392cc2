/*
 * Runs saved interval timers in the player service and checks which cues fire. A timer is written
 * straight into the database through intervalTimerQueries, PlayerTestHost.connect starts the
 * service and returns a remote controller, and playTimer starts the run; the main looper's clock
 * is then moved forward to step through the stages. Sound cues are read from the SoundPool's
 * shadow and spoken cues from the last TextToSpeech shadow. The last two tests cover music pausing
 * in the rest between sets and which stages isRest treats as rest.
 */
package app.interval

import android.media.SoundPool
import android.os.Looper
import app.player.PlayerTestHost
import app.timer2.TimerInterval
import app.timer2.TimerSession
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class IntervalCuesTest {
    private val queries get() = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries

    /** Warmup 1 s, then Exercise 3 s and a Rest interval of 2 s, one set, no cooldown; only the given cues on. */
    private fun timer(audio: Long, vocal: Long) {
        queries.insertTimer("t")
        queries.insertExerciseInterval("e", 0, "t", 0)
        queries.insertRestInterval("r", 1, "t", 1)
        queries.updateTimerWarmup(1, "t")
        queries.updateIntervalDuration(3, "e")
        queries.updateIntervalDuration(2, "r")
        queries.updateTimerAudioCues(audio, "t")
        queries.updateTimerVocalCues(vocal, "t")
        // Sync is turned off, so the timer runs without the music player (the default is on, which
        // the third test relies on).
        queries.updateTimerSyncWithPlayer(0, "t")
    }

    /**
     * Moves the looper's clock forward and runs every task posted for that span, so the timer
     * ticks without waiting in real time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun audioCuesPlayAtTheStageChanges() {
        timer(audio = 1, vocal = 0)
        val (service, remote) = PlayerTestHost.connect()
        remote.playTimer("t")
        idle(4) // offset 4: the exercise's last second
        // soundPool is private, so it is read by reflection; its shadow remembers every resource
        // it played.
        val pool = IntervalPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(service.intervalPlayer) as SoundPool
        for (cue in listOf(R.raw.start, R.raw.work, R.raw.tone)) assertTrue("cue $cue", shadowOf(pool).wasResourcePlayed(cue))
        // The rest cue has not played yet at this offset; one more second brings it.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.rest))
        idle(1)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.rest))
        idle(1)
        // 4 is the state the service reports once the timer has finished.
        assertEquals(4, remote.status!!.state)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.intervals_complete))
        // With vocal cues off, no TextToSpeech is ever created.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance())
    }

    @Test
    fun vocalCuesSpeakEachStage() {
        timer(audio = 0, vocal = 1)
        val (service, remote) = PlayerTestHost.connect()
        remote.playTimer("t")
        // Six seconds cover the whole timer: warmup (1 s), exercise (3 s) and rest (2 s).
        idle(6)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(listOf("Warmup", "Exercise", "Rest", "Complete"), tts.spokenTextList)
        // With audio cues off, the SoundPool is never created.
        assertEquals(null, IntervalPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(service.intervalPlayer))
    }

    @Test
    fun syncWithPlayerPausesTheMusicInTheRestBetweenSets() {
        // Two sets of one 2 s exercise with 2 s of rest between them, and no cooldown.
        queries.insertTimer("s") // sync on by default
        queries.insertExerciseInterval("e", 0, "s", 0)
        queries.updateIntervalDuration(2, "e")
        queries.updateTimerNumberOfSets(2, "s")
        queries.updateTimerRestBetweenSets(2, "s")
        val (_, remote) = PlayerTestHost.connect()
        // Reads the music player's state from the service's status subject; 1 is the value it
        // reads while the album plays.
        val music = { BelleFenPlayerService.statusSubject.value!!.state }
        remote.setAlbum(PlayerTestHost.album(931, 120, listOf(30), downloaded = setOf(0)))
        // The music must be playing before the timer starts, or there is nothing to pause.
        PlayerTestHost.until { music() == 1 }

        remote.playTimer("s")
        PlayerTestHost.until { music() != 1 }
        // Stage 3 (rest between sets, as isRest counts it) stops the music, and the music resumes
        // when stage 2 of the second set (setIndex 1) begins.
        assertEquals(3, remote.status!!.status!!.stage)
        PlayerTestHost.until { music() == 1 }
        assertEquals(2, remote.status!!.status!!.stage)
        assertEquals(1, remote.status!!.status!!.setIndex)
    }

    @Test
    fun restStagesAreTheRestBetweenSetsAndTheRestIntervals() {
        fun interval(style: Long) = TimerInterval("i", "t", 0, 0, style, "x", 5, 0)
        fun status(stage: Int, interval: TimerInterval? = null) = TimerSession.TimerStatus(0, stage, 0, 0, 0, 0, interval)
        // Stage 3 counts as rest whatever the interval is, stage 2 counts only when the interval's
        // style is 1, and stages 1 and 4 do not count here.
        assertTrue(IntervalPlayer.isRest(status(3)))
        assertTrue(IntervalPlayer.isRest(status(2, interval(1))))
        assertFalse(IntervalPlayer.isRest(status(2, interval(2))))
        assertFalse(IntervalPlayer.isRest(status(1)))
        assertFalse(IntervalPlayer.isRest(status(4)))
    }
}
