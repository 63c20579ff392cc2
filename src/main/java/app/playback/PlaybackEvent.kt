package app.playback

/** The track preview of [subscriptionId]'s list at this group and child started or stopped. */
class PlaybackEvent(val subscriptionId: Int, val groupPosition: Int, val childPosition: Int)
