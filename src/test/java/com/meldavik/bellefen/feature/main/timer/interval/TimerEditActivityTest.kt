package com.meldavik.bellefen.feature.main.timer.interval

import android.content.Intent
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
    fun aDraggedIntervalKeepsItsNewOrderAfterARestart() {
        TimerTestSupport.installPlayerService()
        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        queries.insertTimer("t")
        for ((i, name) in listOf("A", "B", "C").withIndex()) {
            queries.insertExerciseInterval("i$i", i.toLong(), "t", i.toLong())
            queries.updateIntervalDisplayName(name, "i$i")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), TimerEditActivity::class.java).putExtra("extra_timer", "t")

        val first = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup()
        val intervals = intervalList(first.get())
        assertEquals(listOf("A", "B", "C"), titles(intervals))
        val adapter = WrapperAdapterUtils.findWrappedAdapter(intervals.adapter, IntervalListAdapter::class.java)!!
        adapter.onMoveItem(0, 2)
        adapter.onItemDragFinished(0, 2, true)
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(TimerEditActivity::class.java, intent).setup().get()
        assertEquals(listOf("B", "C", "A"), titles(intervalList(again)))
        val ids = queries.sortedIntervalsForTimer("t").executeAsList().map { it.intervalId }
        assertEquals(listOf("i1", "i2", "i0"), ids)
        assertEquals(3, ids.toSet().size)
    }

    private fun intervalList(screen: TimerEditActivity): RecyclerView {
        val rows = screen.v<RecyclerView>(R.id.detailsList)
        layOut(rows)
        return rows.findViewHolderForAdapterPosition(3)!!.itemView.v<RecyclerView>(R.id.intervalsList).also { layOut(it) }
    }

    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.v<TextView>(R.id.item_title).text.toString()
    }
}
