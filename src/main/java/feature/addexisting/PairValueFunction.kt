package feature.addexisting

import dragdrop.TrackEvent
import events.PlaylistEntity

/**
 * Unwraps the event after the lifecycle flag has been filtered on.
 */
object PairValueFunction : B7.e<Pair<PlaylistEntity, Boolean>, TrackEvent> {
    public override fun apply(entity: Pair<PlaylistEntity, Boolean>): TrackEvent {
        return entity.first.event
    }
}
