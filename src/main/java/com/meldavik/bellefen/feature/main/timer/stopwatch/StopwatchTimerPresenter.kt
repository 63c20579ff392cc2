/*
 * Runs the stopwatch as a process-wide singleton and connects it to whichever
 * StopwatchTimerActivity is attached. The StopwatchTimer object owns the ticking subscription and
 * the elapsed count. The presenter only installs a listener on attach and a no-op on detach, so
 * counting goes on while no screen is shown. Ticks arrive on the computation scheduler, which is
 * why every update is posted to the UI thread.
 */
package com.meldavik.bellefen.feature.main.timer.stopwatch

import app.ui.base.BasePresenter
import app.ui.base.MainView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timer.TickUpdate

class StopwatchTimerPresenter : BasePresenter<StopwatchTimerActivity, MainView>() {

    override fun onAttach() {
        super.onAttach()

        StopwatchTimer.setTickListener { isRunning, elapsedMillis ->
            view!!.runOnUiThread(TickUpdate(isRunning, view!!, elapsedMillis))
        }

        // Reflect the current state right away.
        view!!.runOnUiThread(TickUpdate(StopwatchTimer.isRunning, view!!, StopwatchTimer.elapsedMillis))
    }

    override fun onDetach() {
        super.onDetach()

        // Drop the view reference but keep the timer running.
        StopwatchTimer.setTickListener(null)
    }

    internal object StopwatchTimer {

        private var tickSubscription: Disposable? = null
        private var elapsedSeconds: Long = 0L
        /**
         * Never null, because setTickListener substitutes a no-op, so the timer calls it without
         * checks.
         */
        private var tickListener: (isRunning: Boolean, elapsedMillis: Long) -> Unit =
            { _, _ -> }

        fun setTickListener(listener: ((isRunning: Boolean, elapsedMillis: Long) -> Unit)?) {
            tickListener = listener ?: {
                    _, _ ->
            }
        }

        val isRunning: Boolean
            get() = tickSubscription?.isDisposed == false

        val elapsedMillis: Long
            get() = elapsedSeconds * 1000L

        fun start() {
            // Starts only when not already running, so repeated taps do not stack intervals.
            if (tickSubscription == null || tickSubscription?.isDisposed != false) {

                tickSubscription =
                    Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe { tick ->
                            if (tick != 0L) {
                                elapsedSeconds++
                            }
                            tickListener(true, elapsedMillis)
                        }
            }
        }

        fun pause() {
            tickSubscription?.let {
                if (!it.isDisposed) {
                    it.dispose()
                    tickSubscription = null
                }
            }

            // Called even if nothing was running, so the view always receives a stopped update.
            tickListener(false, elapsedMillis)
        }

        fun reset() {
            tickSubscription?.let {
                if (!it.isDisposed) {
                    it.dispose()
                    tickSubscription = null
                }
            }

            // Zeroed only after the subscription is gone, so no pending tick adds to the new
            // count.
            elapsedSeconds = 0L
            tickListener(false, elapsedMillis)
        }
    }
}
