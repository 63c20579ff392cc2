/*
 * Checks the stopwatch screen with RxJava's computation scheduler replaced by a TestScheduler, so
 * elapsed time moves only when the test advances the clock. The stopwatch is opened from the timer
 * list. The test then starts, pauses, resumes and resets it, checking the time text after each
 * step, and finally checks that the mini player starts the play screen.
 */
package com.meldavik.bellefen.feature.main.timer.stopwatch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.play.PlayActivity
import com.meldavik.bellefen.feature.main.timer.TimerListActivity
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.layOut
import com.meldavik.bellefen.feature.main.timer.v
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class StopwatchTimerActivityTest {
    /**
     * The virtual clock handed to RxJava in place of the computation scheduler.
     */
    private val clock = TestScheduler()

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun theStopwatchCountsPausesAndResetsAndItsMiniPlayerOpensThePlayer() {
        // The handler is set before any activity is built, so intervals the stopwatch creates on
        // the computation scheduler run on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TimerTestSupport.installPlayerService()
        val list = Robolectric.buildActivity(TimerListActivity::class.java).setup().get()
        val rows = list.v<RecyclerView>(R.id.timersList)
        layOut(rows)
        // Row 1 of the timer list starts the stopwatch activity.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val stopwatch = Robolectric.buildActivity(StopwatchTimerActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        TimerTestSupport.idle()
        // Local helpers: tap clicks a view and lets pending work settle, and time reads the
        // displayed time.
        fun tap(id: Int) = stopwatch.v<View>(id).performClick().also { TimerTestSupport.idle() }
        fun time() = stopwatch.v<TextView>(R.id.txtTime).text.toString()
        assertEquals("00:00", time())
        assertEquals(stopwatch.getString(R.string.title_empty), stopwatch.v<TextView>(R.id.txtSongTitle).text)

        tap(R.id.button_start_stop)
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals("00:03", time())
        tap(R.id.button_start_stop)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        // Two seconds pass while stopped and the display stays at 00:03, so paused time is not
        // counted.
        assertEquals("00:03", time())
        tap(R.id.button_start_stop)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // Resuming adds to the earlier total: 3 + 1 gives 00:04.
        assertEquals("00:04", time())
        tap(R.id.button_reset)
        assertEquals("00:00", time())

        stopwatch.v<View>(R.id.mini_player).performClick()
        assertEquals(PlayActivity::class.java.name, shadowOf(stopwatch).nextStartedActivity.component!!.className)
    }
}
