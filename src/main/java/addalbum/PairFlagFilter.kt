/*
 * Passes a paired bus event only when its Boolean flag is true, and also serves as the stream's
 * error consumer.
 */
package addalbum

import io.reactivex.functions.Consumer

import io.reactivex.functions.Predicate

import app.event.model.PlaylistEntity as AlbumSelectionBusEvent

class PairFlagFilter : Predicate<Pair<AlbumSelectionBusEvent, Boolean>>, Consumer<Throwable> {
    override fun test(t: Pair<AlbumSelectionBusEvent, Boolean>): Boolean {
        return t.second
    }

    // Errors of the selection stream are ignored
    override fun accept(onError: Throwable) {
    }
}
