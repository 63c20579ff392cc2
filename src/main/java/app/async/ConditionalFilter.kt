/*
 * Reactive predicate. Mode 0 passes any ReachabilityState except Pending, and passes every state
 * when flag is false. Other modes return flag.
 */
package app.async

import io.reactivex.functions.Predicate

internal class ConditionalFilter(
    private val flag: Boolean,
    private val mode: Int
) : Predicate<Any> {

    override fun test(value: Any): Boolean = when (mode) {
        0 -> {
            val state = value as ReachabilityState
            state != ReachabilityState.Pending || !flag
        }
        else -> {
            value as Unit
            flag
        }
    }
}
