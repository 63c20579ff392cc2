/*
 * Serves two roles in the playlist event stream: as a predicate it passes only pairs whose flag is
 * true, and as an error consumer it takes each throwable and does nothing.
 */
package feature.tellanix3

import app.event.model.PlaylistEntity
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class ResultFilter : Predicate<Pair<PlaylistEntity, Boolean>>,
    Consumer<Throwable> {
    override fun test(it: Pair<PlaylistEntity, Boolean>) = it.second


    override fun accept(e: Throwable) {
        @Suppress("UNUSED_EXPRESSION")
        e
    }


    companion object {
        @JvmField
        val FILTER = ResultFilter()

        @JvmField
        val ERROR_CONSUMER = ResultFilter()
    }

}
