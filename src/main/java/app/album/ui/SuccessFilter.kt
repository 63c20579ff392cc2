/*
 * Passes only pairs whose flag is true and ignores any error. Its two identical instances serve as
 * the filter and the error handler in SearchPresenter.
 */
package app.album.ui

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class SuccessFilter : Predicate<Pair<*, Boolean>>, Consumer<Throwable> {

    @Throws(Exception::class)
    override fun test(it: Pair<*, Boolean>): Boolean {
        return it.second
    }

    @Throws(Exception::class)
    override fun accept(t: Throwable) {
    }

    companion object {

        val TRUE_FILTER = SuccessFilter()
        val ERROR_SINK = SuccessFilter()
    }
}
