/*
 * Advances the onboarding pages every three seconds while not paused. startTimer merges an
 * interval stream, which calls goToNextPage on each unpaused tick, with the subject, whose every
 * emission becomes an error. The retry wrapper resubscribes indefinitely, so each setPaused call
 * restarts the three-second count. The subscription goes into the shared disposables.
 */
package app.onboarding

import io.reactivex.internal.functions.Functions
import io.reactivex.Observable

import io.reactivex.ObservableSource
import io.reactivex.internal.operators.observable.ObservableRetryPredicate
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import java.util.concurrent.TimeUnit

class OnboardingPresenter : BasePresenter<OnboardingActivity, MainView>() {
    private val tickSubject: Subject<Long> = PublishSubject.create()
    private var paused = false

    fun onTimerTick(tick: Long) {
        view.goToNextPage()
    }

    /**
     * Used by the interval filter; ticks arriving while paused are dropped, not deferred.
     */
    fun isNotPaused(tick: Long): Boolean {
        return !paused
    }

    fun startTimer() {
        val fixedTimer = Observable.interval(3L, TimeUnit.SECONDS)
                .filter(::isNotPaused)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(::onTimerTick)
        val flattenedTimer = tickSubject.flatMap(PlaceholderMapper)
        // A tick on the subject fails the merged stream, and the retry starts the interval over.
        disposables.add(ObservableRetryPredicate(Observable.fromArray(*arrayOf<ObservableSource<out Any>>(fixedTimer, flattenedTimer)).flatMap(Functions.identity(), false, 2), Long.MAX_VALUE, Functions.alwaysTrue()).subscribe())
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        // Emits after the flag changes, so the restarted interval sees the new value; e.g.
        // resuming 2 s into a cycle still waits a full 3 s for the next page.
        tickSubject.onNext(0L)
    }
}
