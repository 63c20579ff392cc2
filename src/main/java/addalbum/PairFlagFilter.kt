package addalbum

import B7.d_2

import B7.g_2

import U7.f_2

import events.AlbumSelectionBusEvent

/**
 * One type serves both as the pair predicate and as the do-nothing error callback.
 */
class PairFlagFilter : g_2<f_2<AlbumSelectionBusEvent, Boolean>>, d_2<Throwable> {
    override fun f(t: f_2<AlbumSelectionBusEvent, Boolean>): Boolean {
        return t.e()
    }

    // Errors of the selection stream are ignored
    override fun b(onError: Throwable) {
    }
}
