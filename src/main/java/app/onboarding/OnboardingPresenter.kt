package app.onboarding

import I7.t_2
import S7.b_2
import S7.d_2
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import y7.a_2
import java.util.concurrent.TimeUnit

class OnboardingPresenter : BasePresenter<OnboardingActivity, MainView>() {
    /**
     * Each emission here restarts the page timer through the retry below.
     */
    private val tickSubject: d_2<Long> = b_2.E()
    private var paused = false

    fun onTimerTick(tick: Long) {
        view.goToNextPage()
    }

    /**
     * Predicate for timer ticks: false while paused, so no page change happens then.
     */
    fun isNotPaused(tick: Long): Boolean {
        return !paused
    }

    fun startTimer() {
        // One page advance per 3-second tick.
        val fixedTimer = x7.e.p(3L, TimeUnit.SECONDS)
                .k(::isNotPaused)
                .s(a_2.b())
                .y(a_2.b())
                .j(::onTimerTick)
        val flattenedTimer = tickSubject.z(PlaceholderMapper)
        // A tick on the subject fails the merged stream, and the retry starts the interval over.
        disposables.a(t_2(x7.e.n(*arrayOf<x7.f_2<out Any>>(fixedTimer, flattenedTimer)).l(D7.a_2.d(), false, 2), Long.MAX_VALUE, D7.a_2.a()).v())
    }

    /**
     * Emitting restarts the interval on both pause and resume, so after resuming the next page
     * arrives a full 3 seconds later.
     */
    fun setPaused(paused: Boolean) {
        this.paused = paused
        tickSubject.h(0L)
    }
}
