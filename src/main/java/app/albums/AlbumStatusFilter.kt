package app.albums

import app.events.PlayerToggleEvent
import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction

/**
 * The toggle event itself is ignored; only the latest lifecycle state decides.
 */
object AlbumStatusFilter : BiFunction<PlayerToggleEvent, LifecycleState, Boolean> {
    // Only lets events through once the lifecycle state has reached the fifth stage or later.
    override fun apply(event: PlayerToggleEvent, state: LifecycleState): Boolean {
        return state.ordinal >= 4
    }
}
