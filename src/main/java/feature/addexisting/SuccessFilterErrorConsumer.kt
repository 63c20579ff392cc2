/*
 * Acts both as a filter that passes only pairs whose flag is true and as an error handler that
 * discards throwables; the two instances behave identically.
 */
package feature.addexisting

import app.event.model.PlaylistEntity

class SuccessFilterErrorConsumer : io.reactivex.functions.Predicate<Pair<PlaylistEntity, Boolean>>,
    io.reactivex.functions.Consumer<Throwable> {
    public override fun test(t: Pair<PlaylistEntity, Boolean>): Boolean {
        return t.second
    }

    public override fun accept(throwable: Throwable) {
        // errors are ignored
    }

    companion object {
        val successInstance: SuccessFilterErrorConsumer = SuccessFilterErrorConsumer()
        val errorInstance: SuccessFilterErrorConsumer = SuccessFilterErrorConsumer()
    }
}
