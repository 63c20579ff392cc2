package album.menu

import app.download.DownloadState
import app.function.ThrowingConsumer

// kind selects which presenter callback handles the emitted value
class TrackActionConsumer(val owner: AlbumActionsPresenter, val kind: Int) :
    ThrowingConsumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            // arg must be a DownloadState, or the cast throws.
            0 -> owner.onStateChanged(arg as DownloadState)
            1 -> owner.forwardState(arg as DownloadState)
            else -> {
                // Any kind other than 0 or 1 reloads the album whatever the list holds.
                val list = arg as List<*>?
                owner.reloadAlbum()
            }
        }
    }
}
