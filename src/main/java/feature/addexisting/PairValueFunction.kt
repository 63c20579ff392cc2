/*
 * Unwraps a paired bus entity to its event, dropping the lifecycle flag added by
 * TrialStatePairFunction.
 */
package feature.addexisting

import app.playback.PlaybackEvent as TrackEvent
import app.event.model.PlaylistEntity

object PairValueFunction : io.reactivex.functions.Function<Pair<PlaylistEntity, Boolean>, TrackEvent> {
    public override fun apply(entity: Pair<PlaylistEntity, Boolean>): TrackEvent {
        return entity.first.event
    }
}
