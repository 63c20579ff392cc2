/*
 * Holds one interval of a timer, linked to the timer by timerId and ordered by position, with its
 * style, name, duration and color.
 */
package app.timer

data class IntervalTimerInterval (
  val intervalId: String,
  val timerId: String,
  val stableId: Long,
  val position: Long,
  val style: Long,
  val displayName: String,
  val duration: Long,
  val color: Long
) {
  /**
   * Prints one field per line; trimMargin removes the '|' margins.
   */
  override fun toString(): String = """
  |IntervalTimerInterval [
  |  intervalId: $intervalId
  |  timerId: $timerId
  |  stableId: $stableId
  |  position: $position
  |  style: $style
  |  displayName: $displayName
  |  duration: $duration
  |  color: $color
  |]
  """.trimMargin()
}
