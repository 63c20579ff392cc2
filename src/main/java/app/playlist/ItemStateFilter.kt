package app.playlist

import io.reactivex.functions.BiFunction as ThrowingBiFunction
import app.events.QueueChangedEvent
import app.ui.base.LifecycleState

/**
 * Combines a queue event with the current lifecycle state and yields whether
 * the lifecycle state has reached ordinal 4 or beyond.
 */
object ItemStateFilter : ThrowingBiFunction<QueueChangedEvent, LifecycleState, Boolean> {

    /**
     * The event is ignored; only the state's enum ordinal decides, so reordering LifecycleState
     * constants changes the result.
     */
    override fun apply(event: QueueChangedEvent, state: LifecycleState): Boolean {
        // Proceed only once the lifecycle has advanced far enough
        return state.ordinal >= 4
    }
}
