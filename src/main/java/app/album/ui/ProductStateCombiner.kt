/*
 * Pairs each PlaylistEntity with a flag that is true while the view is attached or its view state
 * is available. As a predicate it passes only pairs whose flag is true. The two companion
 * instances behave identically.
 */
package app.album.ui

import app.event.model.PlaylistEntity
import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

class ProductStateCombiner : Predicate<Pair<*, Boolean>>, BiFunction<PlaylistEntity, LifecycleState, Pair<PlaylistEntity, Boolean>> {

    @Throws(Exception::class)
    override fun apply(e: PlaylistEntity, t2: LifecycleState): Pair<PlaylistEntity, Boolean> {
        return Pair(e, t2 == LifecycleState.ViewAttached || t2 == LifecycleState.ViewStateAvailable)
    }

    @Throws(Exception::class)
    override fun test(it: Pair<*, Boolean>): Boolean {
        return it.second
    }

    companion object {

        val ITEM_STATE_COMBINER = ProductStateCombiner()
        val PRODUCT_STATE_COMBINER = ProductStateCombiner()
    }
}
