/*
 * Replaces any error with an empty list of request and error pairs, so a failed state lookup
 * yields no states.
 */
package app.download

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import io.reactivex.functions.Function

object ErrorMapper : Function<Throwable, List<Pair<Request, Error>>> {
    override fun apply(it: Throwable) = emptyList<Pair<Request, Error>>()
}
