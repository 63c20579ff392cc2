package app.event.model

import app.playback.PlaybackEvent

/** Posted on the bus when a preview starts or stops; [id] is the subscription id of the list that asked for it. */
class PlaylistEntity(val id: Int, val event: PlaybackEvent)
