/*
 * Pairs a PlaylistEntity with whether the LifecycleState's ordinal is 3 or higher; each cast
 * throws ClassCastException on any other type.
 */
package tracklist

import app.function.ThrowingBiFunction
import app.ui.base.LifecycleState
import app.event.model.PlaylistEntity

internal object PairCombiner : ThrowingBiFunction<Any, Any, Any> {
    override fun apply(playlistEntity: Any, lifecycleState: Any): Pair<Any, Boolean> {
        return Pair(
            playlistEntity as PlaylistEntity,
            (lifecycleState as LifecycleState).ordinal >= 3,
        )
    }
}
