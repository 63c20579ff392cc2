/*
 * Carries a played track's title, artist, id, srCode and isrc, plus an album that stays mutable
 * and defaults to empty.
 */
package app.playback.events

data class PlaybackRecord(
    val title: String,
    val artist: String,
    val id: String,
    val srCode: String,
    val isrc: String,
    var album: String = ""
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PlaybackRecord(title=").append(title)
        sb.append(", artist=").append(artist)
        sb.append(", id=").append(id)
        // The printed label is sr_code, not the property name srCode.
        sb.append(", sr_code=").append(srCode)
        sb.append(", isrc=").append(isrc)
        sb.append(", album=").append(album)
        sb.append(')')
        return sb.toString()
    }
}
