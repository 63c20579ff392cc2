/*
 * Drops the lifecycle flag from a pair and returns the event wrapped inside the bus event.
 */
package addalbum

import io.reactivex.functions.Function

import app.event.model.PlaylistEntity as AlbumSelectionBusEvent

object PairSecondIdMapper : Function<Pair<AlbumSelectionBusEvent, Boolean>, Any> {
    override fun apply(t: Pair<AlbumSelectionBusEvent, Boolean>): Any {
        return t.first.event
    }
}
