package app.network

import app.async.AccountManager
import app.async.ReachabilityState
import io.reactivex.functions.Consumer

/**
 * Gets each Reachable state (BelleFenApp filters with ReachableStateFilter) and refreshes the
 * account from the server.
 */
object ReachabilityHandler : Consumer<ReachabilityState> {

    override fun accept(state: ReachabilityState) {
        AccountManager.refreshIfNeeded()
    }
}
