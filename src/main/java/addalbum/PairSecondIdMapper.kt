package addalbum

import B7.e

import U7.f_2

import events.AlbumSelectionBusEvent

object PairSecondIdMapper : e<f_2<AlbumSelectionBusEvent, Boolean>, Any> {
    override fun apply(t: f_2<AlbumSelectionBusEvent, Boolean>): Any {
        // Only the payload continues downstream, and the later steps cast it to
        // AlbumSelectionEvent.
        return t.d().payload
    }
}
