package events

/** Posted on the bus when a playlist was created or changed, so the playlist lists reload. */
class QueueChangedEvent
