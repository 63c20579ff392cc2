/*
 * Checks TimerSession's total length and stage lookup on a timer seeded through the app's
 * database. timer() inserts row "t", builds a session from its columns and adds one exercise entry
 * and one rest entry. It then sets warm-up to 5, sets to 2, rest between sets to 15, cool-down to
 * 30 and the durations to 20 and 10. The assertions treat stage 1 as warm-up, 2 as a set, 3 as
 * rest between sets and 4 as cool-down.
 */
package app.timer2

import com.meldavik.bellefen.core.BelleFenApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelleFenApp::class)
class TimerSessionTest {
    /** Warm-up 5 s, two sets of [exercise 20 s, rest-interval 10 s] with 15 s between sets, cool-down 30 s. */
    private fun timer(): TimerSession {
        val queries = BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
        queries.insertTimer("t")
        val row = queries.timerById("t").executeAsOne()
        val timer = TimerSession(row.timerId, row.displayName, row.warmup, row.numberOfSets, row.restBetweenSets,
                row.cooldown, row.audioCues, row.vocalCues, row.syncWithPlayer > 0)
        timer.addIntervalEntry()
        timer.addRestEntry()
        timer.offset = 5
        timer.setCount = 2
        timer.restDuration = 15
        timer.cooldownDuration = 30
        timer.intervals[0].workDuration = 20
        timer.intervals[1].workDuration = 10
        return timer
    }

    @Test
    fun totalLengthCountsRestOnlyBetweenSets() {
        // 5 + 2 × (20 + 10) + 15 + 30 = 110. Two sets have only one rest between them.
        assertEquals(5L + 2 * 30 + 15 + 30, timer().totalLength)
    }

    @Test
    fun stageAtOffsetEndsInclusivelyAndNextStageFollowsTheSets() {
        val timer = timer()
        // A stage includes its last second, so offset 5 is still warm-up; offset 6 is 1 s into the
        // 20 s exercise, which leaves 19.
        assertEquals(1, timer.getStatusAt(5).stage)                 // warm-up end
        val first = timer.getStatusAt(6)
        assertEquals(2, first.stage)
        assertEquals(19L, first.remainingInStage)
        assertEquals("Exercise", first.interval!!.displayName)
        assertEquals("Rest", timer.getStatusAt(26).interval!!.displayName)
        val between = timer.getStatusAt(40)                         // 5 + 30 + 5 into the set rest
        assertEquals(3, between.stage)
        assertEquals(1, between.setIndex)
        assertEquals(10L, between.remainingInStage)
        assertEquals(4, timer.getStatusAt(81).stage)                // 5 + 30 + 15 + 30 + 1
        // After the last interval of set 0 comes the rest between sets. After set 1 comes
        // cool-down, and nothing follows cool-down.
        assertEquals(3, timer.getNextStage(2, 0, timer.intervals[1])!!.stage)
        assertEquals(4, timer.getNextStage(2, 1, timer.intervals[1])!!.stage)
        assertNull(timer.getNextStage(4, 2, null))
    }
}
