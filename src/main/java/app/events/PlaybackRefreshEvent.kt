package app.events

/** Posted on the bus when clickmixes changed (one created or edited, album art toggled); the clickmix list reloads. */
class PlaybackRefreshEvent
