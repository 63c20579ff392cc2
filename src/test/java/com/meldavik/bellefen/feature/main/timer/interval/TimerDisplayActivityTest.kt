/*
 * Runs one interval timer end to end through the player service and checks what the display screen
 * shows at each step. The timer is built through the database queries as a 3 second warmup plus
 * one set of a single 4 second exercise. It is then started from the timer list, and the display
 * activity is built from the intent the list started. Screen taps pause and resume the timer and
 * the reset button rewinds it. After each action the test checks the title, the stage name, the
 * remaining time and the raw state of the player controller.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.TimerListActivity
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.idle
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.layOut
import com.meldavik.bellefen.feature.main.timer.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class TimerDisplayActivityTest {
    @Test
    fun aTappedTimerRunsInTheServiceAndTapsPauseResumeAndStartIt() {
        TimerTestSupport.installPlayerService()
        val list = Robolectric.buildActivity(TimerListActivity::class.java).setup().get()
        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        queries.insertTimer("t")
        queries.insertExerciseInterval("i1", 0, "t", 0)
        // Warmup 3, one set and a 4 second interval give short stages whose countdown can be
        // traced second by second below.
        queries.updateTimerWarmup(3, "t")
        queries.updateTimerNumberOfSets(1, "t")
        queries.updateIntervalDuration(4, "i1")
        val rows = list.v<RecyclerView>(R.id.timersList)
        // The rows were inserted after the list activity was built, so the adapter is told to
        // rebind before layout.
        rows.adapter!!.notifyDataSetChanged()
        layOut(rows)

        // Position 4 is where the inserted timer lands in this list; its title is later expected
        // as "New Timer".
        TimerTestSupport.tap(rows.findViewHolderForAdapterPosition(4)!!.itemView)
        idle()
        // Building the display from the intent the list actually started gives it the same extras
        // the app would pass.
        val display = Robolectric.buildActivity(TimerDisplayActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle(2)
        assertEquals("New Timer", display.v<TextView>(R.id.timer_title).text)
        assertEquals("Warmup", display.v<TextView>(R.id.timer_name).text)
        // The 3 second warmup reads 00:01 after idle(2), so the expectations treat each idle step
        // as one second of the timer.
        assertEquals("00:01", display.v<TextView>(R.id.timer_remaining).text)
        assertEquals("Exercise", display.v<TextView>(R.id.next_timer_name).text)
        assertEquals("TAP SCREEN TO PAUSE", display.v<TextView>(R.id.tap_screen_text).text)
        assertEquals(display.getString(R.string.state_no_current_track), display.v<TextView>(R.id.player_track_title).text)

        display.v<View>(R.id.view_tap_screen).performClick()
        // Five steps pass while paused and the clock still reads 00:01, so no time is counted
        // during the pause.
        idle(5)
        // The controller's state is compared as a raw number: 3 after the pause tap, 1 after reset
        // and 2 after starting again.
        assertEquals(3, BelleFenApp.instance.playerController!!.status!!.state)
        assertEquals("TAP SCREEN TO START", display.v<TextView>(R.id.tap_screen_text).text)
        assertEquals("00:01", display.v<TextView>(R.id.timer_remaining).text)

        display.v<View>(R.id.view_tap_screen).performClick()
        idle(2)
        assertEquals("Exercise", display.v<TextView>(R.id.timer_name).text)
        // After resuming, the last warmup second ends and the 4 second exercise has one second
        // gone, leaving 00:03.
        assertEquals("00:03", display.v<TextView>(R.id.timer_remaining).text)
        assertEquals("1 of 1", display.v<TextView>(R.id.timer_position).text)

        display.v<View>(R.id.button_reset).performClick()
        idle()
        assertEquals(1, BelleFenApp.instance.playerController!!.status!!.state)
        // Reset leaves the remaining time at 00:03 here, and one tap plus idle(1) counts it down
        // to 00:02.
        assertEquals("00:03", display.v<TextView>(R.id.timer_remaining).text)
        display.v<View>(R.id.view_tap_screen).performClick()
        idle(1)
        assertEquals(2, BelleFenApp.instance.playerController!!.status!!.state)
        assertEquals("00:02", display.v<TextView>(R.id.timer_remaining).text)
    }
}
