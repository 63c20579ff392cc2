package app.event.model

/** Posted on the bus on every change of the download with id [trackId]. */
class AlbumEntity(val trackId: Int)
