/*
 * Wraps one stored interval of an interval timer and keeps its editable fields in step with the
 * app database. fromRecord builds an instance from a database record. Each of the four var setters
 * runs its update query for this intervalId before changing the in-memory value. getColor turns
 * the stored palette index into an Android colour int, and delete removes the row by the same id.
 */
package app.timer2

import android.graphics.Color
import app.timer.IntervalTimerInterval
import com.meldavik.bellefen.core.BelleFenApp

class TimerInterval(
    private val intervalId : String,
    timerId: String,
    stableId: Long,
    _restDuration: Long,
    style: Long,
    _displayName: String,
    duration: Long,
    _color: Long
) {

    /**
     * The query runs before the field is assigned, so if the update throws, the old value stays in
     * memory. The `!!` throws if dataManager is null.
     */
    var displayName = _displayName
        set(name) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.updateIntervalDisplayName(name, intervalId)
            field = name
        }

    var workDuration = duration
        set(v) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.updateIntervalDuration(v, intervalId)
            field = v
        }

    var colorIndex = _color
        set(c){
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.updateIntervalColor(c, intervalId)
            field = c
        }

    var restDuration = _restDuration
        set(v) {
            BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.updateIntervalPosition(v, intervalId)
            field = v
        }

    companion object {
        /**
         * Passes the record's fields in constructor order, so the record's position fills the
         * restDuration parameter.
         */
        fun fromRecord(i: IntervalTimerInterval): TimerInterval {
            return TimerInterval(
                i.intervalId,
                i.timerId,
                i.stableId,
                i.position,
                i.style,
                i.displayName,
                i.duration,
                i.color
            )
        }

        private val colorRed : Int = Color.rgb(235, 52, 0)
        private val colorOrange : Int = Color.rgb(255, 153, 0)
        private val colorYellow : Int = Color.rgb(250, 255, 0)
        private val colorGreen : Int = Color.rgb(147, 255, 144)
        private val colorBlue : Int = Color.rgb(0, 209, 255)
        private val colorPurple : Int = Color.rgb(173, 109, 255)

        /**
         * Keys 0 to 5 match the branches of getColor. Callers get this map through getColorMap.
         */
        private val colorMap = mapOf(
            0 to colorRed,
            1 to colorOrange,
            2 to colorYellow,
            3 to colorGreen,
            4 to colorBlue,
            5 to colorPurple
        )

        val defaultColor: Int
            get() = colorBlue

        fun getColorMap() = colorMap
    }

    val stableId = stableId
    val style = style

    /**
     * Only removes the database row. This object keeps its values, and any later setter call still
     * sends an update for the same intervalId.
     */
    fun delete(){
       BelleFenApp.instance.dataManager!!.database.intervalTimerQueries.deleteInterval(intervalId)
    }

    /**
     * Example: colorIndex 3 gives colorGreen. Any index outside 0 to 5, such as 7 or -1, falls to
     * white rgb(255, 255, 255).
     */
    fun getColor() : Int{
        return when(colorIndex){
            0L -> {
                colorRed
            }
            1L -> {
                colorOrange
            }
            2L -> {
                colorYellow
            }
            3L -> {
                colorGreen
            }
            4L -> {
                colorBlue
            }
            5L -> {
                colorPurple
            }
            else -> {
                Color.rgb(255, 255, 255)
            }
        }
    }

    fun getIntervalId() : String{
        return intervalId
    }
}
