/*
 * Extracts the playback event carried by the playlist entity, dropping the lifecycle flag once the
 * filter has used it.
 */
package feature.tellanix3

import app.playback.PlaybackEvent as AnalyticsEvent
import app.event.model.PlaylistEntity
import io.reactivex.functions.Function

object ResultValueMapper : Function<Pair<PlaylistEntity, Boolean>, AnalyticsEvent> {
    override fun apply(it: Pair<PlaylistEntity, Boolean>): AnalyticsEvent {
        return it.first.event
    }

}
