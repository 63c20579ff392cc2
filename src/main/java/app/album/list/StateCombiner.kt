/*
 * Pairs a playlist entity with true when the lifecycle state's ordinal is 3 or more, and filters
 * pairs on that Boolean; its three companion instances behave identically.
 */
package app.album.list

import app.data.PlaylistEntity
import app.ui.base.LifecycleState

class StateCombiner : B7.b_2<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>>,
    B7.g_2<Pair<PlaylistEntity, Boolean>>, B7.d_2<Throwable> {

    companion object {
        val pairInstance = StateCombiner()
        val filterInstance = StateCombiner()
        val errorInstance = StateCombiner()
    }

    override fun a(entity: PlaylistEntity, state: LifecycleState): Pair<PlaylistEntity, Boolean> {
        // For example, ordinal 2 gives false and ordinal 3 gives true.
        return Pair(entity, state.ordinal >= 3)
    }

    override fun f(pair: Pair<PlaylistEntity, Boolean>): Boolean {
        return pair.second
    }

    override fun b(e: Throwable) {
    }
}
