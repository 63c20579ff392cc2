/*
 * Tests a Pair by its Boolean second element, and as a consumer accepts a Throwable without acting
 * on it.
 */
package tracklist

import app.function.ThrowingConsumer
import app.function.ThrowingPredicate

internal class ResultFilter private constructor() :
    ThrowingPredicate<Any>,
    ThrowingConsumer<Any> {

    override fun test(objects: Any): Boolean {
        return (objects as Pair<*, *>).second as Boolean
    }

    override fun accept(throwable: Any) {
        // Errors are ignored
        throwable as Throwable
    }

    companion object {
        /**
         * Two separate instances of the same class, one named for filtering and one for error
         * handling.
         */
        val SUCCESS_FILTER = ResultFilter()
        val ERROR_HANDLER = ResultFilter()
    }
}
