package app.playback

/** A preview started or stopped at this list position: the subscription id of the list, the group (album or track row) and the child (track in the group, -1 for none). */
data class PlaybackEvent(val subscriptionId: Int, val groupPosition: Int, val childPosition: Int)
