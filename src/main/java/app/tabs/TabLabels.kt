package app.tabs

import com.meldavik.bellefen.R

/** The My Music tabs in pager order, with the label each tab's title starts with. */
enum class TabLabels(val labelId: Int) {
    Albums(R.string.mymusic_tab_albums),
    Playlists(R.string.mymusic_tab_playlists),
    Clickmixes(R.string.mymusic_tab_clickmixes)
}
