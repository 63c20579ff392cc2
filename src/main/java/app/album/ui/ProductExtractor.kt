/*
 * Unwraps a combined pair into the PlaybackEvent held by its PlaylistEntity, dropping the
 * lifecycle flag.
 */
package app.album.ui

import app.event.model.PlaylistEntity
import app.playback.PlaybackEvent
import io.reactivex.functions.Function

object ProductExtractor : Function<Pair<PlaylistEntity, Boolean>, PlaybackEvent> {

    @Throws(Exception::class)
    override fun apply(it: Pair<PlaylistEntity, Boolean>): PlaybackEvent {
        return it.first.event
    }
}
