package app.events

/** Posted on the bus when playlists changed (one created or edited, album art toggled); the playlist list reloads. */
class QueueChangedEvent
