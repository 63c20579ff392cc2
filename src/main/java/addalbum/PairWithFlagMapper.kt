package addalbum

import app.ui.base.LifecycleState as LifecycleEvent

import app.event.model.PlaylistEntity as AlbumSelectionBusEvent

import io.reactivex.functions.BiFunction

object PairWithFlagMapper : BiFunction<AlbumSelectionBusEvent, LifecycleEvent, Pair<AlbumSelectionBusEvent, Boolean>> {
    // Pairs the event with whether the lifecycle has reached its fourth state or a later one
    override fun apply(t1: AlbumSelectionBusEvent, t2: LifecycleEvent): Pair<AlbumSelectionBusEvent, Boolean> {
        // Relies on the declaration order of LifecycleEvent; reordering its constants changes this
        // flag.
        return Pair(t1, t2.ordinal >= 3)
    }
}
