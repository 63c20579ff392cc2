/*
 * Declares the timer and interval statements: reads return lazy Query objects, while the deletes,
 * inserts and updates run at once. Each update changes one column of one row, with the new value
 * first and the row's id second. Flag-like settings such as the cues and sync are passed as Long,
 * since SQLite INTEGER maps to Long. Transacter lets callers group several of these calls in one
 * transaction.
 */
package app.timer

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The statements of IntervalTimer.sq; data.cursor.IntervalTimerQueries runs them.
 */
interface IntervalTimerQueries : Transacter {
  /**
   * Each Query is executed only when the caller reads it, for example with executeAsList, and it
   * notifies its listeners when its tables change.
   */
  fun timerByIndex(index: Long): Query<IntervalTimer>

  fun timerById(timerId: String): Query<IntervalTimer>

  fun allTimers(): Query<IntervalTimer>

  fun sortedIntervalsForTimer(timerId: String): Query<IntervalTimerInterval>

  fun intervalById(intervalId: String): Query<IntervalTimerInterval>

  fun numberOfTimers(): Query<Long>

  fun deleteTimer(timerId: String)

  fun deleteInterval(intervalId: String)

  fun deleteIntervalsForTimer(timerId: String)

  fun insertTimer(timerId: String)

  /**
   * Rest and exercise intervals take the same arguments, so the method chosen is what decides the
   * kind of interval stored.
   */
  fun insertRestInterval(
    intervalId: String,
    stableId: Long,
    timerId: String,
    position: Long,
  )

  fun insertExerciseInterval(
    intervalId: String,
    stableId: Long,
    timerId: String,
    position: Long,
  )

  fun updateTimerDisplayName(displayName: String, timerId: String)

  fun updateTimerWarmup(warmup: Long, timerId: String)

  fun updateTimerNumberOfSets(numberOfSets: Long, timerId: String)

  fun updateTimerRestBetweenSets(restBetweenSets: Long, timerId: String)

  fun updateTimerCooldown(cooldown: Long, timerId: String)

  fun updateTimerAudioCues(audioCues: Long, timerId: String)

  fun updateTimerVocalCues(vocalCues: Long, timerId: String)

  fun updateTimerSyncWithPlayer(syncWithPlayer: Long, timerId: String)

  fun updateIntervalDisplayName(displayName: String, intervalId: String)

  fun updateIntervalDuration(duration: Long, intervalId: String)

  fun updateIntervalPosition(position: Long, intervalId: String)

  fun updateIntervalColor(color: Long, intervalId: String)
}
