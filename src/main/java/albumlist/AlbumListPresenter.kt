package albumlist

/** A presenter of the add-tracks host's album search that takes the typed query (no such search page is in this version). */
interface AlbumListPresenter {
    fun setSearchQuery(query: String)
}
