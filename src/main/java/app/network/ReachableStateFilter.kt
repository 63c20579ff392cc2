package app.network

import app.async.ReachabilityState as ConnectivityState
import app.function.ThrowingPredicate

/**
 * Predicate for use in reactive pipelines that require a confirmed internet connection.
 *
 * Accepts only [ConnectivityState.Reachable].
 */
object ReachableStateFilter : ThrowingPredicate<ConnectivityState> {

    override fun test(state: ConnectivityState): Boolean {
        // Every other ConnectivityState value, including any added later, fails the test.
        return state == ConnectivityState.Reachable
    }
}
