/*
 * Runs a pausable ten-second countdown with one-second ticks on an Android CountDownTimer. Each
 * tick stores the remaining milliseconds, stop cancels the timer but keeps that value, and resume
 * starts a new timer from it unless the countdown has finished.
 */
package app.player

import android.os.CountDownTimer

internal class CountdownController {

    private var timer: CountDownTimer? = null
    // Remaining time, updated on every tick so a paused countdown can resume
    private var intervalMillis: Long = 10_000L
    /**
     * This is set when the countdown completes, and resume is blocked until restart or reset
     * clears it.
     */
    private var finished: Boolean = false
    private var onFinish: () -> Unit = {}

    private fun startTimer(millis: Long, interval: Long, resetFinished: Boolean) {
        intervalMillis = millis
        if (resetFinished) finished = false

        timer?.cancel()
        // Cancelling first keeps a single timer writing into the shared fields.
        timer = FinishingCountDown(millis, interval, this).start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    fun resume() {
        // A null timer means stopped, so after stopping at about 4,000 ms left, the new timer runs
        // for 4,000 ms.
        if (!finished && timer == null) startTimer(intervalMillis, 1_000L, false)
    }

    fun setOnFinish(action: () -> Unit) {
        onFinish = action
    }

    fun restart() {
        startTimer(10_000L, 1_000L, true)
    }

    fun reset() {
        finished = false
        intervalMillis = 10_000L

        timer?.cancel()
        timer = null
    }

    class FinishingCountDown(millis: Long, interval: Long, private val controlller: CountdownController) : CountDownTimer(millis, interval) {

        override fun onFinish() {
            controlller.finished = true
            controlller.onFinish()
            controlller.timer = null
        }

        override fun onTick(millisUntilFinished: Long) {
            controlller.apply {
                intervalMillis = millisUntilFinished
            }
        }
    }
}
