package feature.tellanix3

import analytics.AnalyticsEvent
import playlist.PlaylistEntity

object ResultValueMapper : B7.e<Pair<PlaylistEntity, Boolean>, AnalyticsEvent> {
    override fun apply(it: Pair<PlaylistEntity, Boolean>): AnalyticsEvent {
        // Drops the lifecycle flag after filtering, keeping only the playlist's event.
        return it.first.event
    }

}
