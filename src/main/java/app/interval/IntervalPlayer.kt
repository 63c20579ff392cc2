package app.interval

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.timer2.TimerSession
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * The interval timer engine, run by the player service: counts the loaded [TimerSession] in
 * 1-second ticks (the timer's lengths are seconds) and publishes where it stands through
 * [statusSubject]. States: 1 reset, 2 playing, 3 paused, 4 complete.
 *
 * With the timer's Audio Cues on it plays the Tabata timer's sounds (start, work or rest at each
 * new stage, a tone in a stage's last three seconds, intervals complete at the end); with Vocal
 * Cues on it speaks each new stage's label and "Complete". Each cue needs the short, ducking
 * audio focus of [focus], as the Tabata cues do.
 */
class IntervalPlayer(
        private val context: Context? = null,
        private val focus: BelleFenPlayerService.AudioFocusRequester? = null,
        private val scheduler: Scheduler = AndroidSchedulers.mainThread()) {

    class IntervalPlayerStatus(
        val state: Int,
        val timer: TimerSession?,
        val status: TimerSession.TimerStatus?,
        val currentDisplayInfo: TimerSession.StageDisplayInfo?,
        val nextDisplayInfo: TimerSession.StageDisplayInfo?,
        val futureDisplayInfo: TimerSession.StageDisplayInfo?
    )

    val statusSubject: BehaviorSubject<IntervalPlayerStatus> =
        BehaviorSubject.createDefault(IntervalPlayerStatus(1, null, null, null, null, null))

    var timer: TimerSession? = null
        private set
    private var offset: Long = 0
    private var state: Int = 1
    private var ticker: Disposable? = null

    val status: IntervalPlayerStatus
        get() = statusSubject.value!!

    /** Loads the timer at its start and plays it. */
    fun playTimer(timer: TimerSession) {
        stopTicking()
        this.timer = timer
        offset = 0
        // Starts the speech engine before the first stage is spoken.
        if (timer.startTime > 0 && context != null) tts
        play()
    }

    /** Plays from the start when reset or complete. */
    fun play() {
        if (timer == null || ticker != null) return
        if (state == 4) offset = 0
        startTicking()
    }

    fun pause() {
        if (state != 2) return
        stopTicking()
        publish(3)
    }

    fun resume() {
        if (state != 3) return
        startTicking()
    }

    fun reset() {
        stopTicking()
        offset = 0
        publish(1)
    }

    private fun startTicking() {
        publish(2)
        ticker = Observable.timer(1, TimeUnit.SECONDS, scheduler).repeat().subscribe { onTick(this, it) }
    }

    private fun stopTicking() {
        ticker?.dispose()
        ticker = null
    }

    private fun publish(newState: Int) {
        val previous = statusSubject.value
        state = newState
        val timer = this.timer
        if (timer == null) {
            statusSubject.onNext(IntervalPlayerStatus(newState, null, null, null, null, null))
            return
        }
        val status = timer.getStatusAt(offset)
        val current = timer.getStageInfo(status.stage, status.interval)
        val next = timer.getNextStage(status.stage, status.setIndex, status.interval)
        val future = next?.let { timer.getNextStage(it.stage, status.setIndex, it.interval) }
        val now = IntervalPlayerStatus(newState, timer, status, current, next, future)
        statusSubject.onNext(now)
        playCues(timer, previous, now)
    }

    /** A stage begins when the stage, the set or the interval differs from the last status; a run from the start begins with its first stage. */
    private fun playCues(timer: TimerSession, previous: IntervalPlayerStatus?, now: IntervalPlayerStatus) {
        val status = now.status ?: return
        val before = previous?.status
        // The timer keeps its Audio Cues and Vocal Cues switches in warmupDuration and startTime.
        val audio = timer.warmupDuration > 0
        val vocal = timer.startTime > 0
        if (now.state == 4) {
            if (previous?.state == 4) return
            if (audio) playSound(R.raw.intervals_complete, 1300)
            if (vocal) speak("Complete")
            return
        }
        if (now.state != 2) return
        // Only a run from the start publishes "playing" at offset 0.
        val started = status.offset == 0L
        val newStage = started || before == null || before.stage != status.stage || before.setIndex != status.setIndex ||
                before.interval?.getIntervalId() != status.interval?.getIntervalId()
        if (audio) {
            when {
                started -> playSound(R.raw.start, 1200)
                newStage && (isRest(status) || status.stage == 4) -> playSound(R.raw.rest, 700)
                newStage -> playSound(R.raw.work, 500)
                previous?.state == 2 && status.remainingInStage in 1..3 -> playSound(R.raw.tone, 160)
            }
        }
        if (vocal && newStage) speak(now.currentDisplayInfo!!.label)
    }

    private fun playSound(soundResId: Int, durationMillis: Long) {
        if (context == null || focus?.hasFocus() == false) return
        val pool = soundPool ?: SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .build().also { soundPool = it }
        pool.play(soundIds.getOrPut(soundResId) { pool.load(context, soundResId, 0) }, 1f, 1f, 0, 0, 1f)
        handler.postDelayed({ focus?.abandonFocus() }, durationMillis)
    }

    private fun speak(text: String) {
        if (context == null || focus?.hasFocus() == false) return
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
        handler.postDelayed({ focus?.abandonFocus() }, SPEECH_MILLIS)
    }

    private val handler = Handler(Looper.getMainLooper())

    /** Made at the first sound. */
    private var soundPool: SoundPool? = null

    /** Sound ids by raw resource; load is asynchronous, so a cue's first play may stay silent. */
    private val soundIds = mutableMapOf<Int, Int>()

    private var speech: TextToSpeech? = null

    /** Made when a timer with vocal cues is loaded (the engine starts up asynchronously). */
    private val tts: TextToSpeech
        get() = speech ?: TextToSpeech(context, null).also { speech = it }

    /** Lets go of the speech engine and the sounds. */
    fun release() {
        stopTicking()
        speech?.shutdown()
        speech = null
        soundIds.clear()
        soundPool?.release()
        soundPool = null
    }

    companion object {
        private const val SPEECH_MILLIS = 1500L

        /**
         * The rest stages: the rest between sets and the intervals of the rest style (1). With the
         * timer's Sync With Player on, the music pauses in them and plays again in the others.
         */
        @JvmStatic
        fun isRest(status: TimerSession.TimerStatus) = status.stage == 3 || (status.stage == 2 && status.interval?.style == 1L)

        @JvmStatic
        fun onTick(player: IntervalPlayer, tick: Long) {
            val timer = player.timer ?: return
            player.offset += 1
            if (player.offset >= timer.totalLength) {
                player.offset = timer.totalLength
                player.stopTicking()
                player.publish(4)
            } else {
                player.publish(2)
            }
        }
    }
}
