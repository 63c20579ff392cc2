package feature.tellanix3

import app.ui.base.LifecycleState
import playlist.PlaylistEntity

object ErrorTypeCombiner : B7.b_2<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>> {
    /**
     * Pairs each playlist with the current lifecycle state. The Boolean decides whether
     * ResultFilter.FILTER lets it through.
     */
    override fun a(
        product: PlaylistEntity,
        lifecycleState: LifecycleState
    ): Pair<PlaylistEntity, Boolean> {
        // Flags whether the lifecycle has reached the fourth state or a later one
        return product to (lifecycleState.ordinal >= 3)
    }
}
