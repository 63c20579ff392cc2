/*
 * Holds one interval timer's settings: its id and name, warm-up, number of sets, rest between
 * sets, cool-down, cue settings and player sync. The settings are stored as Long values and
 * printed in a readable block.
 */
package app.timer

data class IntervalTimer (
  val timerId: String,
  val displayName: String,
  val warmup: Long,
  val numberOfSets: Long,
  val restBetweenSets: Long,
  val cooldown: Long,
  val audioCues: Long,
  val vocalCues: Long,
  val syncWithPlayer: Long
) {
  /**
   * trimMargin strips everything up to each '|', which produces one field per indented line.
   */
  override fun toString(): String = """
  |IntervalTimer [
  |  timerId: $timerId
  |  displayName: $displayName
  |  warmup: $warmup
  |  numberOfSets: $numberOfSets
  |  restBetweenSets: $restBetweenSets
  |  cooldown: $cooldown
  |  audioCues: $audioCues
  |  vocalCues: $vocalCues
  |  syncWithPlayer: $syncWithPlayer
  |]
  """.trimMargin()
}
