/*
 * Drives the interval edit screen under Robolectric against the app's own database. Timer "t" and
 * interval "i1" are inserted through the generated queries, and the activity is opened on that
 * interval's id. The test then edits the name row inline and the duration row through a picker
 * dialog, and reads the row back from the database to check both values. connectPlayer installs
 * the player service before each test, so it exists when the activity is built.
 */
package com.meldavik.bellefen.feature.main.timer.interval

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport
import com.meldavik.bellefen.feature.main.timer.TimerTestSupport.layOut
import com.meldavik.bellefen.feature.main.timer.v
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class IntervalEditActivityTest {
    @Before
    fun connectPlayer() = TimerTestSupport.installPlayerService()

    @Test
    fun theIntervalsNameAndDurationAreSaved() {
        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        queries.insertTimer("t")
        queries.insertExerciseInterval("i1", 0, "t", 0)
        // The activity is pointed at its interval by the "extra_interval" extra, so this id must
        // match the one inserted above.
        val intent = Intent(RuntimeEnvironment.getApplication(), IntervalEditActivity::class.java).putExtra("extra_interval", "i1")
        val screen = Robolectric.buildActivity(IntervalEditActivity::class.java, intent).setup().get()
        val rows = screen.v<RecyclerView>(R.id.detailsList)
        // Laying the list out first gives it view holders. Without them
        // findViewHolderForAdapterPosition returns null and the !! below throws.
        layOut(rows)

        // Row 0 is the name row: a click opens its EditText, and the Done editor action commits
        // the typed name.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val editor = rows.findViewHolderForAdapterPosition(0)!!.itemView.v<EditText>(R.id.editIET)
        editor.setText("Sprint")
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Pending work settles here, so the name is stored before the list is laid out and clicked
        // again.
        TimerTestSupport.idle()

        // Laid out again because the edit can rebind the rows.
        layOut(rows)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(View.VISIBLE, screen.v<View>(R.id.dialog_container).visibility)
        // 1 minute and 30 seconds is expected to be stored as 90 (1 × 60 + 30), so the duration
        // column holds seconds.
        screen.v<NumberPicker>(R.id.npMinutes).value = 1
        screen.v<NumberPicker>(R.id.npSeconds).value = 30
        screen.v<View>(R.id.done).performClick()

        val saved = queries.intervalById("i1").executeAsOne()
        assertEquals("Sprint", saved.displayName)
        assertEquals(90L, saved.duration)
        // Pressing done both saves the value and hides the picker container again.
        assertEquals(View.GONE, screen.v<View>(R.id.dialog_container).visibility)
    }
}
