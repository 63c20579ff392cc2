package app.interval

import app.timer2.TimerSession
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
 */
class IntervalPlayer(private val scheduler: Scheduler = AndroidSchedulers.mainThread()) {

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
        play()
    }

    /** Plays from the start when reset or complete. */
    fun play() {
        if (timer == null) return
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
        statusSubject.onNext(IntervalPlayerStatus(newState, timer, status, current, next, future))
    }

    companion object {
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
