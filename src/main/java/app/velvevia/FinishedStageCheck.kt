package app.velvevia

import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction

internal object FinishedStageCheck : BiFunction<TabataPlayer.TabataPlayerStatus, LifecycleState, Boolean> {
    // Lifecycle states from the fifth one onward count as finished.
    override fun apply(status: TabataPlayer.TabataPlayerStatus, activityState: LifecycleState): Boolean {
        // The timer status is ignored here; openInputScreen checks the player's state before
        // navigating.
        return activityState.ordinal >= 4
    }

}
