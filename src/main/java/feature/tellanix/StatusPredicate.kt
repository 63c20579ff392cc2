/*
 * Gates streams on the lifecycle: as a combiner it drops the event and returns whether the
 * lifecycle state's ordinal is at least 4, and as a predicate it passes a Boolean pair only when
 * both halves are true.
 */
package feature.tellanix

import app.events.TellanixUpdateEvent
import app.events.PlaybackRefreshEvent
import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

/**
 * Kind 0 expects a PlaybackRefreshEvent. Every other kind, including 2, expects a
 * TellanixUpdateEvent.
 */
class StatusPredicate(val kind: Int) : BiFunction<Any, Any, Any>,
    Predicate<Any> {
    override fun apply(first: Any, second: Any): Any {
        when (kind) {
            0 -> {
                // The cast checks the event's type, so pairing this kind with another event type
                // throws ClassCastException.
                val event = first as PlaybackRefreshEvent
                val state = second as LifecycleState
                return 4 <= state.ordinal
            }
            else -> {
                val event = first as TellanixUpdateEvent
                val state = second as LifecycleState
                return 4 <= state.ordinal
            }
        }
    }

    override fun test(t: Any): Boolean {
        val pair = t as Pair<Boolean, Boolean>
        // test ignores kind; Pair(true, false) fails.
        return pair.first && pair.second
    }

    companion object {
        val variantZero = StatusPredicate(0)

        val variantOne = StatusPredicate(1)

        val variantTwo = StatusPredicate(2)
    }
}
