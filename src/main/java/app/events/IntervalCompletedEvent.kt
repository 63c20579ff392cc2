package app.events

/** Posted on the bus when every file of the download group [id] has completed. */
class IntervalCompletedEvent(val id: Int)
