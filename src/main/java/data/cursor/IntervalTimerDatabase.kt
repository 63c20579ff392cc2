/*
 * Gives the timer store a SQLDelight database. The class is the transacter behind TimerDatabase
 * and hands out one IntervalTimerQueries built on the same driver, while Schema creates the two
 * tables on a fresh database. IntervalTimerInterval rows point at their timer only through the
 * timerId text, and no foreign key ties the two tables.
 */
package data.cursor

import app.timer.TimerDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class IntervalTimerDatabase(
  driver: SqlDriver,
) : TransacterImpl(driver), TimerDatabase {
  /**
   * Built once per database and given this transacter and the same driver.
   */
  override val intervalTimerQueries: IntervalTimerQueries = IntervalTimerQueries(this, driver)

  /**
   * Version 1 has no migrations. The column order of both tables is the one the positional
   * mappers in IntervalTimerQueries read.
   */
  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    // Runs each CREATE TABLE once with no bound parameters (the trailing 0). Neither statement
    // uses IF NOT EXISTS, so both fail on a database that already has the tables.
    override fun create(driver: SqlDriver) {
      driver.execute(null, """
          |CREATE TABLE IntervalTimer (
          |    timerId TEXT NOT NULL PRIMARY KEY,
          |    displayName TEXT NOT NULL,
          |    warmup INTEGER NOT NULL,
          |    numberOfSets INTEGER NOT NULL,
          |    restBetweenSets INTEGER NOT NULL,
          |    cooldown INTEGER NOT NULL,
          |    audioCues INTEGER NOT NULL,
          |    vocalCues INTEGER NOT NULL,
          |    syncWithPlayer INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IntervalTimerInterval (
          |    intervalId TEXT NOT NULL PRIMARY KEY,
          |    timerId TEXT NOT NULL,
          |    stableId INTEGER NOT NULL,
          |    position INTEGER NOT NULL,
          |    style INTEGER NOT NULL,
          |    displayName TEXT NOT NULL,
          |    duration INTEGER NOT NULL,
          |    color INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
    }

    // Empty: at version 1 there are no steps, so any call leaves the tables as they are.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
    }
  }
}
