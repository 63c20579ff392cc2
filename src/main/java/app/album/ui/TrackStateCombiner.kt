/*
 * Pairs each AlbumEntity with a flag that is true only in ViewStateAvailable, narrower than
 * ProductStateCombiner, which also accepts ViewAttached. As a Consumer it ignores errors.
 */
package app.album.ui

import app.event.model.AlbumEntity
import app.ui.base.LifecycleState
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class TrackStateCombiner : BiFunction<AlbumEntity, LifecycleState, Pair<AlbumEntity, Boolean>>, Consumer<Throwable> {

    @Throws(Exception::class)
    override fun apply(t1: AlbumEntity, t2: LifecycleState): Pair<AlbumEntity, Boolean> {
        // Album events therefore reach the presenter only once view state exists, not merely on
        // attach.
        return Pair(t1, t2 == LifecycleState.ViewStateAvailable)
    }

    @Throws(Exception::class)
    override fun accept(t: Throwable) {
    }

    companion object {

        val TRACK_COMBINER = TrackStateCombiner()
        val ERROR_SINK = TrackStateCombiner()

        // Returns the value unchanged for 1 to 4; any other value is rejected.
        @JvmStatic
        fun requireInRange(value: Int): Int {
            if (value == 1) {
                return 1
            }
            if (value == 2) {
                return 2
            }
            if (value == 3) {
                return 3
            }
            if (value != 4) {
                throw NullPointerException()
            }
            return 4
        }
    }
}
