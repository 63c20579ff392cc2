/*
 * Ignores its first value and returns true once the lifecycle ordinal reaches 4 or more.
 */
package app.album

import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction

object ProgressStatePredicate : BiFunction<Any, LifecycleState, Boolean> {

    override fun apply(unused: Any, lifecycleState: LifecycleState): Boolean {
        return lifecycleState.ordinal >= 4
    }
}
