/*
 * Describes a timer interaction: whether edit or create was clicked (both "No" by default), a
 * timer name and an Int event code.
 */
package app.playback.events

import app.workout.EnumLabels

data class PlayerTimerEvent(
    val clickedTimerEdit: String = "No",
    val createNewTimerClicked: String = "No",
    val timerName: String = "",
    val eventName: Int = 9
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PlayerTimerEvent(clickedTimerEdit=").append(clickedTimerEdit)
        sb.append(", createNewTimerClicked=").append(createNewTimerClicked)
        sb.append(", timerName=").append(timerName)
        // eventName is printed through EnumLabels.describeEventName rather than as the raw number.
        sb.append(", eventName=").append(EnumLabels.describeEventName(eventName))
        sb.append(')')
        return sb.toString()
    }
}
