/*
 * Models one interval timer stored in the database and computes its schedule. Each var setter
 * writes through to intervalTimerQueries, while the constructor values go into the fields without
 * any write. intervals is read again from the database on every access, so every total derived
 * from it reflects the stored rows. The timer runs a lead-in of length offset, then setCount
 * repetitions of the intervals with rests between them, then a cooldown. getStatusAt maps an
 * elapsed millisecond onto that layout, and getNextStage steps through it, both using the stage
 * codes of getStageInfo.
 */
package app.timer2

import com.meldavik.bellefen.core.BelleFenApp
import app.workout.EnumLabels
import java.util.UUID

class TimerSession(
    val timerId: String,

    displayName: String,
    offset: Long,
    setCount: Long,
    restDuration: Long,
    cooldownDuration: Long,
    warmupDuration: Long,
    startTime: Long,
    repeating: Boolean) {

    /**
     * Each setter here runs its database update before assigning field, so if the update throws,
     * the property keeps its old value.
     */
    var startTime: Long = startTime
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerVocalCues(value, timerId)
            field = value
        }
    var offset: Long = offset
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerWarmup(value, timerId)
            field = value
        }

    // Total number of sets
    var setCount: Long = setCount
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerNumberOfSets(value, timerId)
            field = value
        }

    // Duration of rest period between sets in milliseconds
    var restDuration: Long = restDuration
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerRestBetweenSets(value, timerId)
            field = value
        }

    // Millis to use for cooldown
    var cooldownDuration: Long = cooldownDuration
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerCooldown(value, timerId)
            field = value
        }

    var warmupDuration: Long = warmupDuration
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerAudioCues(value, timerId)
            field = value
        }

    var repeating: Boolean = repeating
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerSyncWithPlayer(if (value) 1L else 0L, timerId)
            field = value
        }

    var displayName: String = displayName
        set(value) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .updateTimerDisplayName(value, timerId)
            field = value
        }

    /**
     * It is rebuilt from the sorted query on each read. The list is new every time, so changing it
     * leaves the stored intervals untouched, and each read costs one query.
     */
    val intervals: MutableList<TimerInterval>
        get() {
            return BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
            .sortedIntervalsForTimer(timerId).executeAsList().map {
                return@map TimerInterval.fromRecord(it)
            }.toMutableList()
        }

    val intervalsTotal: Long
        get() {
            var total: Long = 0
            this.intervals.forEach {
                total += it.workDuration
            }
            return total
        }

    val setsDuration: Long
        get() {
            val stage = intervalsTotal
            val sets = setCount
            // Rests come only between sets, so there is one fewer rest than sets, clamped at zero
            // when the count is 0.
            val breaks = maxOf(0L, (sets - 0x1.toLong()))
            // Example: intervals totalling 60000 ms, setCount 3 and restDuration 10000 give 180000
            // + 20000 = 200000.
            return (stage * sets) + (breaks * restDuration)
        }

    val totalLength: Long
        get() {
            val warmup = offset
            val cooldown = cooldownDuration
            // The lead-in counted here is offset, not warmupDuration. Example: offset 5000,
            // cooldown 20000 and sets of 200000 give 225000.
            return setsDuration + (warmup + cooldown)
        }

    fun addIntervalEntry() {
        var topPos: Long? = null;
        // Example: restDuration values 0, 1 and 2 make the last insert argument 3, and stableIds 4
        // and 7 give the new row stableId 8.
        this.intervals.forEach {
            val me = it.restDuration
            val your = topPos
            if (your == null || me > your) topPos = me
        }
        // With no intervals the new entry gets 0. Otherwise it gets one above the largest position
        // found, and a stable id above the largest stable id (positions are rewritten by a move).
        val highest = topPos ?: -1L
        val me = highest + 0x1.toLong()
        val newIntervalId = UUID.randomUUID().toString()

        BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
            .insertExerciseInterval(newIntervalId, (intervals.maxOfOrNull { it.stableId } ?: -1L) + 1, timerId, me)

        return
    }

    /**
     * Uses the same numbering as addIntervalEntry, but inserts the new row through
     * insertRestInterval.
     */
    fun addRestEntry() {
        var topPos: Long? = null;
        this.intervals.forEach {
            val me = it.restDuration
            val your = topPos
            if (your == null || me > your) topPos = me
        }
        val highest = topPos ?: -1L
        val me = highest + 0x1.toLong()
        val newIntervalId = UUID.randomUUID().toString()

        BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
            .insertRestInterval(newIntervalId, (intervals.maxOfOrNull { it.stableId } ?: -1L) + 1, timerId, me)

        return
    }

    fun clearStages() {
        // Removes the timer's intervals and then the timer row inside one transaction, so both
        // deletes take effect together.
        BelleFenApp.instance.dataManager!!.database.transaction(false) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries

                .deleteIntervalsForTimer(timerId)

            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
                .deleteTimer(timerId)
        }
        return
    }

    // Stages: 1 warmup, 2 interval, 3 rest, 4 cooldown
    fun getStageInfo(stage: Int, interval: TimerInterval?): StageDisplayInfo {
        // Stage 2 takes its label and colour from the given interval, falling back to the defaults
        // when it is null. The other stages use fixed labels and the default colour. A code
        // outside 1 to 4 throws.
        return when (stage) {
            1 -> {
                StageDisplayInfo(stage, "Warmup", TimerInterval.defaultColor)
            }
            2 -> {
                StageDisplayInfo(
                    stage,
                    interval?.displayName ?: "Interval",
                    interval?.getColor() ?: TimerInterval.defaultColor,
                    interval
                )
            }
            3 -> {
                StageDisplayInfo(stage, "Rest", TimerInterval.defaultColor)
            }
            4 -> {
                StageDisplayInfo(stage, "Cooldown", TimerInterval.defaultColor)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Returns the stage that follows the given one, skipping rest and cooldown when they have no length.
     *
     * @param stage current stage
     * @param setIndex current set in progress
     * @param interval Current interval if we're on one
     * @return next stage, or null if the current one is the last
     */
    fun getNextStage(stage: Int, setIndex: Int, interval: TimerInterval?): StageDisplayInfo? {
        return when (stage) {
            1 -> {
                // With no intervals, warmup is followed directly by cooldown, or by nothing when
                // cooldown has zero length.
                if (this.intervals.size > 0) {
                    getStageInfo(2, this.intervals[0])
                } else {
                    if (cooldownDuration > 0)
                        getStageInfo(4, null)
                    else null
                }
            }
            2 -> {
                val intervals = this.intervals
                // return@forEachIndexed only moves on to the next element, so the myIndex == -1
                // check keeps the first match. If nothing matches, nextIndex becomes 0.
                var myIndex = -1
                intervals.forEachIndexed { listIndex, listVal ->
                    if (myIndex == -1 && listVal.getIntervalId() == interval?.getIntervalId()) {
                        myIndex = listIndex
                        return@forEachIndexed
                    }
                }
                val nextIndex = myIndex + 1

                // setIndex is zero-based here. Example: three intervals, setCount 2, on the third
                // interval. With setIndex 0, 1 < 2 leads to rest, or to the first interval when
                // restDuration is 0. With setIndex 1, it falls through to cooldown or null.
                if (nextIndex < intervals.size) {
                    this.getStageInfo(2, intervals[nextIndex])
                } else if (nextIndex == intervals.size && setIndex + 1 < setCount) {
                    if (restDuration > 0)
                        getStageInfo(3, null)
                    else
                        getStageInfo(2, intervals[0])
                } else {
                    if (cooldownDuration > 0)
                        getStageInfo(4, null)
                    else null
                }
            }
            3 -> {
                if (this.intervals.size > 0)
                    this.getStageInfo(2, this.intervals[0])
                else {
                    if (cooldownDuration > 0)
                        getStageInfo(4, null)
                    else null
                }
            }
            4 -> {
                null
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Find out what state we should be in at a given millisecond.
     *
     * Set count 1 yields the simple case, working forwards and counting up each stage.
     * Set count 2 or more expands the main duration by the set rest time for each set but the last.
     */
    fun getStatusAt(offset: Long): TimerStatus {
        // The parameter offset is the elapsed time, while this.offset is the lead-in length.
        var runningOffset: Long = 0
        // Full interval + rest
        val setsDuration = setsDuration
        // Stage ends are inclusive throughout, so a time exactly at the end of a stage reports
        // that stage with 0 remaining. The lead-in reports set 0 and no interval.
        if (this.offset > 0 && offset <= this.offset) {
            // In warmup phase
            val next = this.intervals.getOrNull(0)
            val nextStageDuration = this.offset - offset
            return TimerStatus(
                offset,
                1,
                offset,
                nextStageDuration,
                0,
                totalLength - offset,
                null
            )
        }
        runningOffset += this.offset
        // Determine current set (if any) and offset in current set
        var setOffset = offset - runningOffset
        if (this.setsDuration > 0 && setOffset <= setsDuration) {
            // In sets phase
            var timerSet = 0

            // Skip whole sets, each followed by a rest period
            while (setOffset > this.intervalsTotal) {
                timerSet++
                setOffset -= this.intervalsTotal
                // Rest reports timerSet after the increment, so the rest after the first set has
                // setIndex 1.
                if (this.restDuration > 0 && setOffset <= this.restDuration) {
                    // In rest phase
                    return TimerStatus(
                        offset,
                        3,
                        setOffset,
                        this.restDuration - setOffset,
                        timerSet,
                        totalLength - offset,
                        null
                    )
                }
                setOffset -= this.restDuration
            }
            // Continuing the example at 57000 ms: 52000 minus the 30000 set and the 10000 rest
            // leaves 12000. That falls in the 20000 interval with 8000 left, in set 1.
            if (this.intervalsTotal > 0 && setOffset <= this.intervalsTotal) {
                // Falls within main phase, but in which interval?
                var intervalOffset = setOffset
                var timerInterval: TimerInterval? = null
                val intervals = this.intervals.toMutableList()
                intervals.forEach {
                    // An interval with zero workDuration is never selected, and subtracting its
                    // length changes nothing.
                    if (it.workDuration > 0 && intervalOffset <= it.workDuration) {
                        timerInterval = it
                        return TimerStatus(
                            offset,
                            2,
                            intervalOffset,
                            it.workDuration - intervalOffset,
                            timerSet,
                            totalLength - offset,
                            timerInterval
                        )
                    }
                    intervalOffset -= it.workDuration
                }
                // the cooldown check below works on what is left
                setOffset = intervalOffset
            }
        }
        // Example: when the sets branch is skipped at 80000 ms, this is 75000 - 70000 = 5000 into
        // cooldown.
        val cooldown = setOffset - setsDuration

        // Cooldown reports setIndex equal to setCount. Any other time falls to the final return,
        // which gives stage 1, zero left in the stage and totalLength minus offset overall.
        if (cooldownDuration > 0 && cooldown <= (cooldownDuration)) {
            // In Cooldown phase
            return TimerStatus(
                offset,
                4,
                cooldown,
                cooldownDuration - cooldown,
                setCount.toInt(),
                totalLength - offset,
                null
            );
        }

        // Past the end of the timer
        return TimerStatus(offset, 1, offset, 0, 0, totalLength-offset, null)
    }

    /**
     * Removes only the timer row. Unlike clearStages, it issues no delete for the timer's
     * intervals.
     */
    fun deleteTimer() {
         BelleFenApp.instance.dataManager!!.database.intervalTimerQueries
            .deleteTimer(timerId)
    }

    /**
     * A snapshot of the timer at one elapsed time, holding the stage code, the time into and left
     * in that stage, the set index and the time left overall. getStatusAt fills interval only for
     * stage 2.
     */
    class TimerStatus(val offset: Long, val stage: Int, val offsetIntoStage: Long, val remainingInStage: Long, val setIndex: Int, val remaining: Long, val interval: TimerInterval?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimerStatus) return false

            if (offset != other.offset) return false
            if (stage != other.stage) return false
            if (offsetIntoStage != other.offsetIntoStage) return false
            if (remainingInStage != other.remainingInStage) return false
            if (setIndex != other.setIndex) return false
            if (remaining != other.remaining) return false
            if (interval != other.interval) return false

            return true
        }

        /**
         * Hashes the same seven fields that equals compares, so equal statuses get equal hashes.
         * Each Long is folded by xoring its high and low 32 bits.
         */
        override fun hashCode(): Int {
            var result = offset.hashCode()
            result = 31 * result + stage
            result = 31 * result + (offsetIntoStage xor (offsetIntoStage ushr 32)).toInt()
            result = 31 * result + (remainingInStage xor (remainingInStage ushr 32)).toInt()
            result = 31 * result + setIndex
            result = 31 * result + (remaining xor (remaining ushr 32)).toInt()
            result = 31 * result + (interval?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Status(offset=$offset, stage=${EnumLabels.describeTimerPhase(
                stage
            )}, offsetIntoStage=$offsetIntoStage, remainingInStage=$remainingInStage, set=$setIndex, remaining=$remaining, interval=$interval)"
        }
    }

    /**
     * The label, colour and optional interval shown for one stage. equals and hashCode cover all
     * four fields.
     */
    class StageDisplayInfo(val stage: Int, val label: String, val color: Int, val interval: TimerInterval? = null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StageDisplayInfo) return false

            if (stage != other.stage) return false
            if (label != other.label) return false
            if (color != other.color) return false
            if (interval != other.interval) return false

            return true
        }

        override fun hashCode(): Int {
            var result = stage
            result = 31 * result + label.hashCode()
            result = 31 * result + color.hashCode()
            result = 31 * result + (interval?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "StageDisplayInfo(stage=${EnumLabels.describeTimerPhase(stage)}, label=$label, color=$color, interval=$interval)"
        }
    }

}
