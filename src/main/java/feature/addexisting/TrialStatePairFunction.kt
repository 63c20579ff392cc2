package feature.addexisting

import app.ui.base.LifecycleState
import app.event.model.PlaylistEntity

/**
 * Combines each playlist event with the current lifecycle; true marks events that may reach the
 * view.
 */
object TrialStatePairFunction :
    io.reactivex.functions.BiFunction<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>> {
    public override fun apply(entity: PlaylistEntity, state: LifecycleState): Pair<PlaylistEntity, Boolean> {
        // pairs the event with whether the lifecycle has reached its fourth state or a later one
        return Pair<PlaylistEntity, Boolean>(entity, state.ordinal >= 3)
    }
}
