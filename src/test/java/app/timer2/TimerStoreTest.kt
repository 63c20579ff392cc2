/*
 * Runs the interval-timer SQL queries through TimerStore on an unnamed database, which
 * AndroidSqliteDriver keeps in memory. One timer and two intervals are inserted and the set count
 * is updated. The test then reads the defaults back: the name "New Timer", 30 s for rest and 120 s
 * for exercise. Finally it deletes both and checks that nothing remains.
 */
package app.timer2

import android.app.Application
import com.squareup.sqldelight.android.AndroidSqliteDriver
import data.cursor.IntervalTimerDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimerStoreTest {
    @Test
    fun insertsReadsAndDeletesATimerWithItsIntervals() {
        val driver = AndroidSqliteDriver(IntervalTimerDatabase.Schema, RuntimeEnvironment.getApplication(), null)
        val queries = TimerStore(driver).database.intervalTimerQueries

        queries.insertTimer("t1")
        queries.insertExerciseInterval("i1", 0, "t1", 1)
        queries.insertRestInterval("i2", 1, "t1", 0)
        queries.updateTimerNumberOfSets(3, "t1")

        val timer = queries.timerByIndex(0).executeAsOne()
        assertEquals("New Timer", timer.displayName)
        assertEquals(3L, timer.numberOfSets)
        assertEquals(1L, queries.numberOfTimers().executeAsOne())
        val intervals = queries.sortedIntervalsForTimer("t1").executeAsList()
        // The rest interval is inserted second but is sorted first.
        assertEquals(listOf("Rest", "Exercise"), intervals.map { it.displayName })
        assertEquals(listOf(30L, 120L), intervals.map { it.duration })

        queries.deleteIntervalsForTimer("t1")
        queries.deleteTimer("t1")
        assertEquals(0L, queries.numberOfTimers().executeAsOne())
        assertEquals(0, queries.sortedIntervalsForTimer("t1").executeAsList().size)
        // Closing the driver ends the in-memory database.
        driver.close()
    }
}
