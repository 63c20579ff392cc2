package home

import app.ui.album.AlbumFragment

/** The Home tab: the Explore container (its root page is the album categories). */
class HomeFragmentFactory {
    fun create(): AlbumFragment = AlbumFragment()
}
