/*
 * Runs a Tabata interval timer. start, pause, resetTimer and stop drive an RxJava interval that
 * advances a shared tick counter. onTick turns each count into a TabataPlayerStatus through
 * computeStatus and pushes it to the status subject. Because the status is derived only from the
 * count and the program, a pause keeps the count and the next start continues from it. playCue
 * checks a per-cue preference and audio focus before playing from a SoundPool loaded at
 * construction. While the program equals the all-zero default, every status is idleStatus.
 */
package app.velvevia

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import com.meldavik.bellefen.core.network.model.common.millisToSeconds
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class TabataPlayer(
        private val context: Context,
        private val listener: BelleFenPlayerService.AudioFocusRequester,
        private val tickMillis: Long = 1000) {

    /**
     * Any program equal to this all-zero default makes computeStatus return idleStatus.
     */
    private val defaultProgram = TabataProgram()
    private val idleStatus = TabataPlayerStatus()
    val status: BehaviorSubject<TabataPlayerStatus>
        get() = statusSubject
    private val statusSubject = BehaviorSubject.createDefault(idleStatus)
    private var program = defaultProgram
    private var subscription: Disposable? = null
    /**
     * Ticks run so far. nextTick increments it on the interval's scheduler thread, while
     * resetTimer and onTick reset it from other callers.
     */
    private var tickCounter = AtomicLong(0)
    private val handler = Handler(Looper.getMainLooper())

    fun setProgram(newProgram: TabataProgram) {
        program = newProgram
        resetTimer(false)
    }

    fun stop() {
        resetTimer(false)
        listener.abandonFocus()
    }

    /** Lets go of the sounds; the service calls this when it is destroyed. */
    fun release() {
        resetTimer(false)
        soundPool.release()
    }

    fun resetTimer(playSound: Boolean) {
        // Stops any running interval first, so no later tick can overwrite the idle status emitted
        // below.
        subscription?.takeIf { !it.isDisposed }?.run { dispose() }
        subscription = null
        tickCounter.set(0)
        val newStatus = computeStatus(0, State.IDLE)
        statusSubject.onNext(newStatus)
        if (playSound) {
            playCue(SoundCue.Reset)
        }
    }

    fun pause(playSound: Boolean = true) {
        subscription?.takeIf { !it.isDisposed }?.run { dispose() }
        subscription = null
        // Read before the paused status is pushed, so the pause cue plays only when leaving
        // RUNNING and not on a repeated pause.
        val previousStatus = statusSubject.value
        val notifiedStatus = computeStatus(tickCounter.get(), State.PAUSED)
        statusSubject.onNext(notifiedStatus)
        if (playSound && previousStatus?.state == State.RUNNING) {
            playCue(SoundCue.Pause)
        }
    }

    fun start(playSound: Boolean = true) {
        subscription?.takeIf { !it.isDisposed }?.run { dispose() }

        if (playSound) {
            playCue(SoundCue.Start)
        }
        // The first interval emission arrives after tickMillis and maps to this same count,
        // because nextTick returns the value before incrementing it.
        statusSubject.onNext(computeStatus(tickCounter.get(), State.RUNNING))
        subscription = Observable.interval(tickMillis, TimeUnit.MILLISECONDS)
                .map { nextTick(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTick)
    }

    fun onTick(tick: Long) {
        val notifiedStatus = computeStatus(tick, State.RUNNING)
        val elapsedSeconds = notifiedStatus.stageRemainingMillis.millisToSeconds()

        // Plays a tone on each tick whose remaining stage time converts to 1, 2 or 3 seconds,
        // counting down to the next stage.
        if (elapsedSeconds == 1 || elapsedSeconds == 2 || elapsedSeconds == 3) {
            playCue(SoundCue.Tone)
        }
        // With 8 intervals, 10 s prep and 20 s work plus 10 s rest at 1000 ms ticks, this first
        // holds at tick 250: 240000 active ms gives currentInterval 9. The counter is then reset,
        // so the next start begins over.
        if (notifiedStatus.currentInterval > program.intervals) {
            subscription?.takeIf { !it.isDisposed }?.run { dispose() }
            subscription = null
            tickCounter.set(0)
            statusSubject.onNext(computeStatus(0, State.FINISHED))
            playCue(SoundCue.Complete)
        } else {
            when {
                // A stage cue plays when the remaining seconds equal the full stage length, which
                // happens on the first tick of that stage.
                notifiedStatus.stage == Stage.WORK && notifiedStatus.stageRemainingMillis.millisToSeconds() == notifiedStatus.program.workDurationMillis.millisToSeconds() -> playCue(SoundCue.Work)
                notifiedStatus.stage == Stage.REST && notifiedStatus.stageRemainingMillis.millisToSeconds() == notifiedStatus.program.restDurationMillis.millisToSeconds() -> playCue(SoundCue.Rest)
            }
            statusSubject.onNext(notifiedStatus)
        }
    }

    // The emitted interval value is ignored so that a resumed timer continues from the stored tick count.
    fun nextTick(tick: Long): Long = tickCounter.getAndIncrement()

    private fun playCue(cue: SoundCue) {
        val shouldPlay = when (cue) {
            SoundCue.Start -> VelveViaPreferences.INSTANCE.isPlayStartSound
            SoundCue.Reset -> VelveViaPreferences.INSTANCE.isPlayStopSound
            SoundCue.Pause -> VelveViaPreferences.INSTANCE.isPlayPauseSound
            SoundCue.Work -> VelveViaPreferences.INSTANCE.isPlayWorkSound
            SoundCue.Rest -> VelveViaPreferences.INSTANCE.isPlayRestSound
            SoundCue.Complete -> VelveViaPreferences.INSTANCE.isPlayIntervalsCompleteSound
            SoundCue.Tone -> VelveViaPreferences.INSTANCE.isPlayTonesSound
        }
        val soundId = soundIds[cue]
        // Nothing plays without audio focus. Once a cue plays, focus is given up after that cue's
        // own duration.
        if (shouldPlay && soundId != null && listener.hasFocus()) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
            handler.postDelayed({ listener.abandonFocus() }, cue.durationMillis)
        }
    }

    /**
     * Property initializers run in declaration order, so this pool exists before soundIds loads
     * into it.
     */
    private val soundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
            .build()

    /**
     * Loads one sound per cue at construction. playCue skips any cue whose id is missing.
     */
    private val soundIds = SoundCue.values().associateWith { soundPool.load(context, it.soundResId, 0) }

    private fun computeStatus(tick: Long, newState: State): TabataPlayerStatus {
        // Data-class equality applies here, so any program whose four values are all zero counts
        // as the default and never reaches the division below.
        if (program == defaultProgram) {
            return idleStatus
        }
        val elapsedMillis = tickMillis * tick
        val intervalMillis = program.workDurationMillis + program.restDurationMillis
        val activeWorkMillis = elapsedMillis - program.prepareDurationMillis

        val stage: Stage
        val stageProgressMillis: Long
        val stageRemainingMillis: Long
        // Before prep ends, activeWorkMillis is negative and the interval number stays 1.
        val currentInterval = if (activeWorkMillis < 0) {
            1
        } else {
            (activeWorkMillis / intervalMillis).toInt() + 1
        }
        val activeIntervalMillis = activeWorkMillis % intervalMillis

        fun computeWorkStage(activeWorkMillis: Long): Triple<Stage, Long, Long> {
            // An IDLE status carries zero stage times but still keeps the interval computed above.
            if (newState == State.IDLE) {
                return Triple(Stage.IDLE, 0L, 0L)
            }

            // PREP is tested first because activeIntervalMillis is also negative during prep.
            // Example with prep 10000, work 20000, rest 10000 and 1000 ms ticks: tick 5 gives PREP
            // with 5000 progress and 5000 remaining. Tick 35 gives active 25000 and interval 1,
            // which is 5000 past work, so REST with 5000 progress and 5000 remaining.
            return when {
                activeWorkMillis < 0 -> Triple(Stage.PREP, elapsedMillis, program.prepareDurationMillis - elapsedMillis)
                activeIntervalMillis < program.workDurationMillis -> Triple(Stage.WORK, activeIntervalMillis, program.workDurationMillis - activeIntervalMillis)
                else -> Triple(Stage.REST, activeIntervalMillis - program.workDurationMillis, program.restDurationMillis - (activeIntervalMillis - program.workDurationMillis))
            }
        }

        val computed = computeWorkStage(activeWorkMillis)
        stage = computed.first
        stageProgressMillis = computed.second
        stageRemainingMillis = computed.third
        return TabataPlayerStatus(program, stage, newState, stageProgressMillis, stageRemainingMillis, currentInterval = currentInterval)
    }

    /**
     * durationMillis is how long playCue waits after starting the sound before abandoning audio
     * focus.
     */
    private enum class SoundCue(val soundResId: Int, val durationMillis: Long) {
        Start(R.raw.start, 1200),
        Reset(R.raw.reset, 1000),
        Pause(R.raw.pause, 1100),
        Work(R.raw.work, 500),
        Rest(R.raw.rest, 700),
        Complete(R.raw.intervals_complete, 1300),
        Tone(R.raw.tone, 160),
    }

    enum class Stage {
        IDLE,
        PREP,
        WORK,
        REST,
    }

    enum class State {
        IDLE,
        RUNNING,
        PAUSED,
        FINISHED,
    }

    /**
     * All durations are in milliseconds. intervals is the number of work-plus-rest rounds before
     * onTick finishes.
     */
    data class TabataProgram(
            val prepareDurationMillis: Long = 0,
            val workDurationMillis: Long = 0,
            val restDurationMillis: Long = 0,
            val intervals: Int = 0
    ) : Serializable

    /**
     * Defaults make up idleStatus. Outside IDLE, stageProgressMillis plus stageRemainingMillis
     * equals the current stage's length.
     */
    data class TabataPlayerStatus(
            val program: TabataProgram = TabataProgram(),
            val stage: Stage = Stage.IDLE,
            val state: State = State.IDLE,
            val stageProgressMillis: Long = 0,
            val stageRemainingMillis: Long = 0,
            val currentInterval: Int = 0
    ) : Serializable
}
