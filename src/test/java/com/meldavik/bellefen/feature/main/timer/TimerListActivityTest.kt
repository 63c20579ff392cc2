/*
 * Checks that the timer list's plus button stores a new timer with two default intervals and opens
 * its editor with that timer's id. It then checks that a reopened list shows the new timer. The
 * player service is installed before each test through TimerTestSupport, which creates a first
 * activity so the app connects to it.
 */
package com.meldavik.bellefen.feature.main.timer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.layOut
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class TimerListActivityTest {
    @Before
    fun connectPlayer() = TimerTestSupport.installPlayerService()

    @Test
    fun thePlusButtonCreatesATimerThatTheListShows() {
        val list = Robolectric.buildActivity(TimerListActivity::class.java).setup().get()

        // v is TimerTestSupport's non-null findViewById.
        list.v<android.view.View>(R.id.button_create_new_timer).performClick()

        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        // The database started empty, so the new timer sits at index 0.
        val row = queries.timerByIndex(0).executeAsOne()
        assertEquals(1L, queries.numberOfTimers().executeAsOne())
        assertEquals("New Timer", row.displayName)
        assertEquals(listOf("Exercise", "Rest"), queries.sortedIntervalsForTimer(row.timerId).executeAsList().map { it.displayName })
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(TimerEditActivity::class.java.name, opened.component!!.className)
        // The editor receives the new timer's id in the extra_timer string extra.
        assertEquals(row.timerId, opened.getStringExtra("extra_timer"))

        val again = Robolectric.buildActivity(TimerListActivity::class.java).setup().get()
        val rows = again.v<RecyclerView>(R.id.timersList)
        // Rows exist as child views only after a layout pass, so the list is measured and laid out
        // by hand.
        layOut(rows)
        // The database holds one timer, yet the list shows five items. Stopwatch is at position 1
        // and the new timer is last, at position 4.
        assertEquals(5, rows.adapter!!.itemCount)
        assertEquals("New Timer", rows.findViewHolderForAdapterPosition(4)!!.itemView.v<TextView>(R.id.item_title).text)
        assertEquals("Stopwatch", rows.findViewHolderForAdapterPosition(1)!!.itemView.v<TextView>(R.id.item_title).text)
    }
}
