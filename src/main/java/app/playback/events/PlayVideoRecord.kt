/*
 * Holds the category, name and mode of a video play, each defaulting to empty, and prints them
 * through a hand-built toString.
 */
package app.playback.events

data class PlayVideoRecord(
    val category: String = "",
    val name: String = "",
    val mode: String = ""
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PlayVideoRecord(category=").append(category)
        sb.append(", name=").append(name)
        sb.append(", mode=").append(mode)
        sb.append(')')
        return sb.toString()
    }
}
