package app.album.ui

import app.event.model.PlaylistEntity
import app.ui.base.LifecycleState

class ProductStateCombiner : B7.g_2<Pair<*, Boolean>>, B7.b_2<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>> {

    @Throws(Exception::class)
    override fun a(e: PlaylistEntity, t2: LifecycleState): Pair<PlaylistEntity, Boolean> {
        // The threshold is ordinal 3 here, one lower than TrackStateCombiner's 4.
        return Pair(e, t2.ordinal >= 3)
    }

    @Throws(Exception::class)
    override fun f(it: Pair<*, Boolean>): Boolean {
        // Keeps only pairs whose flag is true.
        return it.second
    }

    companion object {

        val ITEM_STATE_COMBINER = ProductStateCombiner()
        val PRODUCT_STATE_COMBINER = ProductStateCombiner()
    }
}
