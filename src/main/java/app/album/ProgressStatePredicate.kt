package app.album

import app.ui.base.LifecycleState

object ProgressStatePredicate : B7.b_2<Any, LifecycleState, Boolean> {

    override fun a(unused: Any, lifecycleState: LifecycleState): Boolean {
        // Passes once the state's ordinal is 4 or more. The first argument is ignored.
        return lifecycleState.ordinal >= 4
    }
}
