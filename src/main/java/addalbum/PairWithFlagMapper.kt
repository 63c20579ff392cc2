package addalbum

import app.ui.base.LifecycleEvent

import events.AlbumSelectionBusEvent

import B7.b_2

import U7.f_2

object PairWithFlagMapper : b_2<AlbumSelectionBusEvent, LifecycleEvent, f_2<AlbumSelectionBusEvent, Boolean>> {
    // Pairs the event with whether the lifecycle has reached its fourth state or a later one
    override fun a(t1: AlbumSelectionBusEvent, t2: LifecycleEvent): f_2<AlbumSelectionBusEvent, Boolean> {
        // Relies on the declaration order of LifecycleEvent; reordering its constants changes this
        // flag.
        return f_2(t1, t2.ordinal >= 3)
    }
}
