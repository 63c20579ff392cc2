/*
 * Records a download's album, page and type, each defaulting to empty, and prints them through a
 * hand-built toString.
 */
package app.playback.events

data class PlayerDownloadEvent(
    val album: String = "",
    val page: String = "",
    val type: String = ""
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PlayerDownloadEvent(album=").append(album)
        sb.append(", page=").append(page)
        sb.append(", type=").append(type)
        sb.append(')')
        return sb.toString()
    }
}
