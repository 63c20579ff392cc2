/*
 * Checks the timer edit screen: reordering, deleting and adding intervals, and the total duration
 * footer. The outer details list holds a nested interval list at position 3 and an add button at
 * position 4. The interval adapter is reached through WrapperAdapterUtils, because the
 * RecyclerView holds a wrapping adapter. Each activity is destroyed and a new one built with the
 * same intent, so every assertion after a restart reads what was stored in the database rather
 * than what is held in memory.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.timer.list.IntervalListAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.layOut
import com.meldavik.bellefen.feature.main.timer.v
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class TimerEditActivityTest {
    @Test
    fun intervalsReorderedAddedToAndDeletedKeepDistinctIdsAndTheirOrderAfterARestart() {
        // timerWithIntervals returns the queries object itself, since apply yields its receiver,
        // so the test can inspect the database directly.
        val queries = timerWithIntervals()
        val intent = Intent(RuntimeEnvironment.getApplication(), TimerEditActivity::class.java).putExtra("extra_timer", "t")

        val first = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup()
        val intervals = intervalList(first.get())
        assertEquals(listOf("A", "B", "C"), titles(intervals))
        val adapter = WrapperAdapterUtils.findWrappedAdapter(intervals.adapter, IntervalListAdapter::class.java)!!
        // Moving item 0 to position 2 turns A, B, C into B, C, A. onItemDragFinished is called
        // with the same positions so the drag is completed as it would be after a real drag.
        adapter.onMoveItem(0, 2)
        adapter.onItemDragFinished(0, 2, true)
        // Destroying the first activity before building the next one means the reload only sees
        // what was written during the drag.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup()
        var list = intervalList(again.get())
        assertEquals(listOf("B", "C", "A"), titles(list))
        // The ids follow the new order unchanged (i0 moved to the end), so a reorder changes
        // positions only, not identities.
        assertEquals(listOf("i1", "i2", "i0"), queries.sortedIntervalsForTimer("t").executeAsList().map { it.intervalId })
        // Delete B, move A above C, then add an interval: its stable id is new.
        list.findViewHolderForAdapterPosition(0)!!.itemView.v<View>(R.id.item_remove_button).performClick()
        // Fetched again because removing a row rebinds the nested list.
        list = intervalList(again.get())
        // Moving row 1 (A) to 0 turns the remaining B-less list C, A into A, C.
        WrapperAdapterUtils.findWrappedAdapter(list.adapter, IntervalListAdapter::class.java)!!.onMoveItem(1, 0)
        layOut(again.get().v(R.id.detailsList))
        // Position 4 of the outer list is the row with the add exercise button.
        again.get().v<RecyclerView>(R.id.detailsList).findViewHolderForAdapterPosition(4)!!.itemView.v<View>(R.id.add_exercise_button).performClick()
        again.pause().stop().destroy()

        val third = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup().get()
        assertEquals(listOf("A", "C", "Exercise"), titles(intervalList(third)))
        val stableIds = queries.sortedIntervalsForTimer("t").executeAsList().map { it.stableId }
        // Putting the stable ids into a set and counting three shows the new interval did not
        // reuse the id of the deleted one.
        assertEquals(3, stableIds.toSet().size)
    }

    @Test
    fun theFooterShowsTheTotalAfterEachPickedValue() {
        timerWithIntervals()
        val intent = Intent(RuntimeEnvironment.getApplication(), TimerEditActivity::class.java).putExtra("extra_timer", "t")
        val screen = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup().get()
        // Three 2 minute intervals in one set give 06:00.
        assertEquals("Total Duration: 06:00", screen.v<TextView>(R.id.list_footer).text)

        val rows = screen.v<RecyclerView>(R.id.detailsList)
        layOut(rows)
        // Position 6 opens the picker whose value here is the number of sets.
        rows.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        screen.v<NumberPicker>(R.id.numberPicker).value = 3
        screen.v<View>(R.id.done).performClick()
        // Three sets of 6 minutes with two 5 s rests between them.
        assertEquals("Total Duration: 18:10", screen.v<TextView>(R.id.list_footer).text)
    }

    /** Timer "t" with the 2 minute exercise intervals A, B and C. */
    private fun timerWithIntervals() = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.apply {
        // The player service is installed before the inserts, so each test using this helper has
        // it without a @Before.
        TimerTestSupport.installPlayerService()
        insertTimer("t")
        for ((i, name) in listOf("A", "B", "C").withIndex()) {
            // The loop index serves both numeric arguments and the "i$i" id, giving i0, i1 and i2
            // at positions 0, 1 and 2.
            insertExerciseInterval("i$i", i.toLong(), "t", i.toLong())
            updateIntervalDisplayName(name, "i$i")
        }
    }

    /**
     * Lays out the outer list, takes the nested interval list from row 3 and lays that out as
     * well, so its rows have holders.
     */
    private fun intervalList(screen: TimerEditActivity): RecyclerView {
        val rows = screen.v<RecyclerView>(R.id.detailsList)
        layOut(rows)
        return rows.findViewHolderForAdapterPosition(3)!!.itemView.v<RecyclerView>(R.id.intervalsList).also { layOut(it) }
    }

    /**
     * Reads one title per adapter item, so every item must already be laid out; intervalList does
     * that before this is called.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.v<TextView>(R.id.item_title).text.toString()
    }
}
