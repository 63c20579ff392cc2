/*
 * Builds the interval timer database over the given SqlDriver and exposes it through the
 * TimerDatabase type.
 */
package app.timer2

import app.timer.TimerDatabase
import com.squareup.sqldelight.db.SqlDriver
import data.cursor.IntervalTimerDatabase

class TimerStore(driver: SqlDriver){
    val database: TimerDatabase = IntervalTimerDatabase(driver)
}
