package album.menu

/** The rows of an album's actions sheet. */
enum class AlbumAction { Retry, CreatePlaylist, AddPlaylist, Play, Edit, ClearError, RemoveFiles, Remove, CopyPlaylist }
