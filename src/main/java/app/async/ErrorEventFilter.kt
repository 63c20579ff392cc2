/*
 * Passes only ErrorEvents whose error has reasonType 2 and subtypeCode 3; any other value type
 * throws ClassCastException.
 */
package app.async

import app.error.ErrorEvent

object ErrorEventFilter : io.reactivex.functions.Predicate<Any> {
    override fun test(value: Any): Boolean {
        val event = value as ErrorEvent
        return event.error.reasonType == 2 && event.error.subtypeCode == 3
    }
}
