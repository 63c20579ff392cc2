/*
 * Reads and writes interval timers and their intervals through a SQLDelight driver, mapping each
 * result row to IntervalTimer or IntervalTimerInterval by column position. Read methods return
 * Query objects that hold their bound arguments and re-run their SQL each time they are executed.
 * Each write runs one SQL statement, then calls notifyQueries with a list of Query lists so that
 * registered listeners re-query. Each of the six listener lists holds the live queries of one read
 * method, and writes pick the lists for the table they change. Timer writes refresh the four timer
 * lists, and interval writes refresh the two interval lists.
 */
package data.cursor

import app.timer.IntervalTimer
import app.timer.IntervalTimerInterval
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Inherits transaction handling from TransacterImpl, which also supplies notifyQueries; the
 * database reference is used only to reach the listener lists named in notifications.
 */
internal class IntervalTimerQueries(
  private val database: data.cursor.IntervalTimerDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), app.timer.IntervalTimerQueries {
  /**
   * Queries join these lists when they gain listeners, so a list may be read for notification
   * while another thread adds or removes entries; CopyOnWriteArrayList lets that iteration run on
   * a snapshot without a ConcurrentModificationException.
   */
  internal val allTimersQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val timerCountQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val timerByIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val intervalByIdQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * Filled by TimerByIndexQuery instances; the timer writes notify it along with the other three
   * timer lists.
   */
  internal val timerByIndexQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  internal val sortedIntervalsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  /**
   * The index is bound as the OFFSET of a LIMIT 1 query, so index 0 gives the first row returned
   * and an index at or past the row count gives an empty result. Every column is force-unwrapped,
   * so a NULL in any of the nine columns throws NullPointerException while the row is mapped.
   */
  override fun timerByIndex(index: Long): Query<IntervalTimer> = TimerByIndexQuery(index) { cursor ->
    IntervalTimer(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
    )
  }

  /**
   * Same nine-column mapping as timerByIndex, with columns 0 and 1 read as strings and 2 to 8 as
   * longs; it relies on SELECT * returning columns in the IntervalTimer constructor's parameter
   * order.
   */
  override fun timerById(timerId: String): Query<IntervalTimer> = TimerByIdQuery(timerId) { cursor ->
    IntervalTimer(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
    )
  }

  /**
   * Unlike the other reads, this builds a plain Query with the SQL inline because it has no
   * parameters. It has no ORDER BY, so callers get rows in whatever order SQLite returns.
   */
  override fun allTimers(): Query<IntervalTimer> = Query(2_088_786_626, allTimersQueries, driver,
      "IntervalTimer.sq",
      "allTimers", """
  |SELECT *
  |  FROM IntervalTimer
  """.trimMargin()) { cursor ->
    IntervalTimer(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
    )
  }

  /**
   * Same positional mapping as intervalById, over the eight IntervalTimerInterval columns; indexes
   * 1 and 5 are read as strings, the rest with getLong.
   */
  override fun sortedIntervalsForTimer(timerId: String): Query<IntervalTimerInterval> =
      SortedIntervalsQuery(timerId) { cursor ->
    IntervalTimerInterval(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
    )
  }

  /**
   * Matches on intervalId, so the query yields at most the rows with that id, and an unknown id
   * gives an empty result rather than an error.
   */
  override fun intervalById(intervalId: String): Query<IntervalTimerInterval> = IntervalByIdQuery(intervalId) { cursor ->
    IntervalTimerInterval(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
    )
  }

  /**
   * Removes only the IntervalTimer row. Rows in IntervalTimerInterval with this timerId are
   * handled by deleteIntervalsForTimer, and this method notifies no interval lists.
   */
  override fun deleteTimer(timerId: String) {
    driver.execute(-1_950_432_371, """
    |DELETE FROM IntervalTimer
    |  WHERE timerId = ?
    """.trimMargin(), 1) {
      bindString(1, timerId)
    }
    // Inside a transaction, TransacterImpl defers this notification until the transaction commits,
    // so listeners do not re-query half-applied changes. Outside one, they are notified at once.
    notifyQueries(-1_950_432_371) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * Deleting a missing id changes no rows but still notifies both interval lists.
   */
  override fun deleteInterval(intervalId: String) {
    driver.execute(-366_189_699, """
    |DELETE FROM IntervalTimerInterval
    |  WHERE intervalId = ?
    """.trimMargin(), 1) {
      bindString(1, intervalId)
    }
    notifyQueries(-366_189_699) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * The bind order follows the placeholders: the display name goes to index 1 (SET) and the id to
   * index 2 (WHERE). Swapping the arguments would update no row, or the wrong one.
   */
  override fun updateIntervalDisplayName(displayName: String, intervalId: String) {
    driver.execute(-1_338_145_070, """
    |UPDATE IntervalTimerInterval
    |  SET displayName = ?
    |  WHERE intervalId = ?
    """.trimMargin(), 2) {
      bindString(1, displayName)
      bindString(2, intervalId)
    }
    notifyQueries(-1_338_145_070) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * The final argument 2 to driver.execute is the placeholder count, and it must match the two
   * bindings in the lambda.
   */
  override fun updateTimerAudioCues(audioCues: Long, timerId: String) {
    driver.execute(1_640_906_880, """
    |UPDATE IntervalTimer
    |  SET audioCues = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, audioCues)
      bindString(2, timerId)
    }
    // The count query is notified even though an update cannot change the row count, because every
    // timer write notifies the same four lists.
    notifyQueries(1_640_906_880) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  override fun updateTimerCooldown(cooldown: Long, timerId: String) {
    driver.execute(1_440_430_913, """
    |UPDATE IntervalTimer
    |  SET cooldown = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, cooldown)
      bindString(2, timerId)
    }
    notifyQueries(1_440_430_913) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  override fun updateTimerDisplayName(displayName: String, timerId: String) {
    driver.execute(-1_907_094_825, """
    |UPDATE IntervalTimer
    |  SET displayName = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindString(1, displayName)
      bindString(2, timerId)
    }
    notifyQueries(-1_907_094_825) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * COUNT(*) always yields exactly one row, 0 for an empty table, so the force-unwrap on column 0
   * never meets a missing value.
   */
  override fun numberOfTimers(): Query<Long> = Query(-1_226_427_173, timerCountQueries,
      driver, "IntervalTimer.sq", "numberOfTimers",
      "SELECT COUNT(*)\n  FROM IntervalTimer") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Like the other single-column timer updates, this sets one column on the row matching timerId
   * and leaves the other columns unchanged.
   */
  override fun updateTimerRestBetweenSets(restBetweenSets: Long, timerId: String) {
    driver.execute(1_180_089_199, """
    |UPDATE IntervalTimer
    |  SET restBetweenSets = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, restBetweenSets)
      bindString(2, timerId)
    }
    notifyQueries(1_180_089_199) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  override fun updateTimerWarmup(warmup: Long, timerId: String) {
    driver.execute(-435_403_466, """
    |UPDATE IntervalTimer
    |  SET warmup = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, warmup)
      bindString(2, timerId)
    }
    notifyQueries(-435_403_466) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  override fun updateIntervalDuration(duration: Long, intervalId: String) {
    driver.execute(1_834_876_751, """
    |UPDATE IntervalTimerInterval
    |  SET duration = ?
    |  WHERE intervalId = ?
    """.trimMargin(), 2) {
      bindLong(1, duration)
      bindString(2, intervalId)
    }
    notifyQueries(1_834_876_751) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * Only the named interval moves. Another interval of the same timer can end up with the same
   * position, and sortedIntervalsForTimer then leaves the order of those tied rows unspecified.
   */
  override fun updateIntervalPosition(position: Long, intervalId: String) {
    driver.execute(279_726_820, """
    |UPDATE IntervalTimerInterval
    |  SET position = ?
    |  WHERE intervalId = ?
    """.trimMargin(), 2) {
      bindLong(1, position)
      bindString(2, intervalId)
    }
    notifyQueries(279_726_820) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * The caller supplies the four bound values, and the display name, style, color and duration
   * come from the fixed literals in the SQL.
   */
  override fun insertRestInterval(
    intervalId: String,
    stableId: Long,
    timerId: String,
    position: Long,
  ) {
    // Here the rest interval gets 'Rest', style 1, color 0 and duration 30. The placeholder count
    // 4 matches the four bindString and bindLong calls below.
    driver.execute(-944_504_403, """
    |INSERT INTO IntervalTimerInterval
    |    (intervalId,
    |     stableId,
    |     timerId,
    |     position,
    |     displayName,
    |     style,
    |     color,
    |     duration)
    |  VALUES (
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    'Rest',
    |    1,
    |    0,
    |    30
    |  )
    """.trimMargin(), 4) {
      bindString(1, intervalId)
      bindLong(2, stableId)
      bindString(3, timerId)
      bindLong(4, position)
    }
    notifyQueries(-944_504_403) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * Removes every interval whose timerId matches, whatever its position. The IntervalTimer row
   * itself stays, so timer lists are not notified.
   */
  override fun deleteIntervalsForTimer(timerId: String) {
    driver.execute(795_646_642, """
    |DELETE FROM IntervalTimerInterval
    |  WHERE timerId = ?
    """.trimMargin(), 1) {
      bindString(1, timerId)
    }
    notifyQueries(795_646_642) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * The value is stored as a Long, as are the other timer flag-like columns such as audioCues and
   * vocalCues.
   */
  override fun updateTimerSyncWithPlayer(syncWithPlayer: Long, timerId: String) {
    driver.execute(658_257_816, """
    |UPDATE IntervalTimer
    |  SET syncWithPlayer = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, syncWithPlayer)
      bindString(2, timerId)
    }
    notifyQueries(658_257_816) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * Only timerId is bound. A new timer starts as 'New Timer' with warmup 0, one set,
   * restBetweenSets 5, cooldown 0, and audioCues, vocalCues and syncWithPlayer each 1. All four
   * timer lists are notified, including the count.
   */
  override fun insertTimer(timerId: String) {
    driver.execute(219_873_489, """
    |INSERT INTO IntervalTimer
    |    (timerId,
    |     displayName,
    |     warmup,
    |     numberOfSets,
    |     restBetweenSets,
    |     cooldown,
    |     audioCues,
    |     vocalCues,
    |     syncWithPlayer)
    |  VALUES (
    |    ?,
    |    'New Timer',
    |    0,
    |    1,
    |    5,
    |    0,
    |    1,
    |    1,
    |    1
    |  )
    """.trimMargin(), 1) {
      bindString(1, timerId)
    }
    notifyQueries(219_873_489) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * Binds vocalCues to the SET placeholder and timerId to the WHERE placeholder.
   */
  override fun updateTimerVocalCues(vocalCues: Long, timerId: String) {
    driver.execute(-647_166_049, """
    |UPDATE IntervalTimer
    |  SET vocalCues = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, vocalCues)
      bindString(2, timerId)
    }
    notifyQueries(-647_166_049) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * Writes the given Long as-is, and no range is checked here.
   */
  override fun updateTimerNumberOfSets(numberOfSets: Long, timerId: String) {
    driver.execute(337_728_583, """
    |UPDATE IntervalTimer
    |  SET numberOfSets = ?
    |  WHERE timerId = ?
    """.trimMargin(), 2) {
      bindLong(1, numberOfSets)
      bindString(2, timerId)
    }
    notifyQueries(337_728_583) {
      database.intervalTimerQueries.allTimersQueries + database.intervalTimerQueries.timerCountQueries +
          database.intervalTimerQueries.timerByIdQueries + database.intervalTimerQueries.timerByIndexQueries
    }
  }

  /**
   * Refreshes both interval lists, so a sorted list that includes this interval re-queries and
   * picks up the new color.
   */
  override fun updateIntervalColor(color: Long, intervalId: String) {
    driver.execute(1_766_477_704, """
    |UPDATE IntervalTimerInterval
    |  SET color = ?
    |  WHERE intervalId = ?
    """.trimMargin(), 2) {
      bindLong(1, color)
      bindString(2, intervalId)
    }
    notifyQueries(1_766_477_704) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * Mirrors insertRestInterval, but the literals give 'Exercise', style 2, color 3 and duration
   * 120.
   */
  override fun insertExerciseInterval(
    intervalId: String,
    stableId: Long,
    timerId: String,
    position: Long,
  ) {
    driver.execute(-1_504_589_391, """
    |INSERT INTO IntervalTimerInterval
    |    (intervalId,
    |     stableId,
    |     timerId,
    |     position,
    |     displayName,
    |     style,
    |     color,
    |     duration)
    |  VALUES (
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    'Exercise',
    |    2,
    |    3,
    |    120
    |  )
    """.trimMargin(), 4) {
      bindString(1, intervalId)
      bindLong(2, stableId)
      bindString(3, timerId)
      bindLong(4, position)
    }
    notifyQueries(-1_504_589_391) {
      database.intervalTimerQueries.intervalByIdQueries + database.intervalTimerQueries.sortedIntervalsQueries
    }
  }

  /**
   * The timerId is held in a field so that every re-execution after a notification binds the same
   * id and returns fresh data for it. Passing timerByIdQueries to the base class is what makes
   * timer writes reach this query.
   */
  private inner class TimerByIdQuery<out T : Any>(
    public val timerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(timerByIdQueries, mapper) {
    /**
     * The second argument to executeQuery is the number of placeholders. The returned cursor is
     * read by the mapper passed to the constructor.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1_740_292_950, """
    |SELECT *
    |  FROM IntervalTimer
    |  WHERE timerId = ?
    """.trimMargin(), 1) {
      bindString(1, timerId)
    }

    override fun toString(): String = "IntervalTimer.sq:timerById"
  }

  /**
   * Registers in intervalByIdQueries, which every interval write notifies.
   */
  private inner class IntervalByIdQuery<out T : Any>(
    public val intervalId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(intervalByIdQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_162_522_268, """
    |SELECT *
    |  FROM IntervalTimerInterval
    |  WHERE intervalId = ?
    """.trimMargin(), 1) {
      bindString(1, intervalId)
    }

    override fun toString(): String = "IntervalTimer.sq:intervalById"
  }

  /**
   * The index is stored as a Long and bound with bindLong, so the OFFSET takes any value the
   * caller passes.
   */
  private inner class TimerByIndexQuery<out T : Any>(
    public val index: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(timerByIndexQueries, mapper) {
    /**
     * There is no ORDER BY here, so which timer sits at a given offset follows SQLite's scan
     * order. After inserts or deletes, the same index can return a different timer.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-516_646_173, """
    |SELECT *
    |  FROM IntervalTimer
    |  LIMIT 1 OFFSET ?
    """.trimMargin(), 1) {
      bindLong(1, index)
    }

    override fun toString(): String = "IntervalTimer.sq:timerByIndex"
  }

  /**
   * Registered in sortedIntervalsQueries, so inserts, deletes and any update of an interval column
   * re-run it, including changes to intervals of other timers.
   */
  private inner class SortedIntervalsQuery<out T : Any>(
    public val timerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(sortedIntervalsQueries, mapper) {
    /**
     * Sorts ascending by position. For example, intervals at positions 2, 0 and 1 come back as 0,
     * 1, 2, and rows with equal positions have no defined relative order.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-703_491_104, """
    |SELECT *
    |  FROM IntervalTimerInterval
    |  WHERE timerId = ?
    |  ORDER BY position ASC
    """.trimMargin(), 1) {
      bindString(1, timerId)
    }

    /**
     * This label is only what the query prints in logs and debugging output; the SQL does not use
     * it.
     */
    override fun toString(): String = "IntervalTimer.sq:sortedIntervalsForTimer"
  }
}
