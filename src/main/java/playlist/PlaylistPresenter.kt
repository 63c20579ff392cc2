package playlist

import app.ui.base.MainView
import bellefen.browse.BaseSearchPresenter
import bellefen.browse.BrowseView

/**
 * The add-tracks host's presenter for playlists: mode 0 creates (PlaylistCreationActivity), 1 edits
 * (PlaylistEditActivity). Local files picked while editing may be several at once.
 */
class PlaylistPresenter(private val mode: Int) : BaseSearchPresenter<BrowseView, MainView>() {
    override fun allowsMultipleSelection(): Boolean = mode == 1
}
