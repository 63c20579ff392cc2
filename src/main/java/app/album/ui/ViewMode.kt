package app.album.ui

/** The row kinds of the search results list (AlbumAdapter), in list order. */
enum class ViewMode { Header, TrackItem, AlbumHeader, TrackList }

/** The view type number of a row kind. */
fun requireMode(mode: ViewMode): Int = mode.ordinal
