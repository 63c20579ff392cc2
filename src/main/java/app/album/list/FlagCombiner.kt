/*
 * Pairs an album entity with true when the lifecycle state's ordinal is 4 or more, and false
 * otherwise; both companion instances behave the same.
 */
package app.album.list

import app.data.AlbumEntity
import app.ui.base.LifecycleState

class FlagCombiner : B7.b_2<AlbumEntity, LifecycleState, Pair<AlbumEntity, Boolean>>, B7.d_2<Throwable> {

    companion object {
        val combineInstance = FlagCombiner()
        val errorInstance = FlagCombiner()
    }

    override fun b(e: Throwable) {

    }

    override fun a(entity: AlbumEntity, state: LifecycleState): Pair<AlbumEntity, Boolean> {
        return Pair(entity, state.ordinal >= 4)
    }
}
