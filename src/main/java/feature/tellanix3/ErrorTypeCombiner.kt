package feature.tellanix3

import app.ui.base.LifecycleState
import app.event.model.PlaylistEntity
import io.reactivex.functions.BiFunction

object ErrorTypeCombiner : BiFunction<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>> {
    /**
     * Pairs each playlist with the current lifecycle state. The Boolean decides whether
     * ResultFilter.FILTER lets it through.
     */
    override fun apply(
        product: PlaylistEntity,
        lifecycleState: LifecycleState
    ): Pair<PlaylistEntity, Boolean> {
        // Flags whether the lifecycle has reached the fourth state or a later one
        return product to (lifecycleState.ordinal >= 3)
    }
}
