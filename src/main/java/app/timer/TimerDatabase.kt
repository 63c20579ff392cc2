package app.timer

import com.squareup.sqldelight.Transacter

/**
 * The timer database; data.cursor.IntervalTimerDatabase opens it over a driver.
 */
interface TimerDatabase : Transacter {
  val intervalTimerQueries: IntervalTimerQueries
}
