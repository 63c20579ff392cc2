package app.tracklist

import com.meldavik.bellefen.core.network.model.common.TrackModel

/** What the clickmix track rows (TrackListAdapter) read and report: the picker's presenter. */
interface TrackListDataProvider {
    fun products(): ArrayList<TrackModel>

    /** Hash codes of the selected tracks. */
    fun selectedHashes(): HashSet<Int>

    /** Product ids (as strings) of the favorite tracks. */
    fun favorites(): HashSet<String>

    fun select(i: Int)

    fun deselect(i: Int)

    fun selectAll(select: Boolean)

    fun addFavorite(i: Int)

    fun deleteFavorite(i: Int)

    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int): Boolean

    fun isClickMixed(): Boolean

    fun isPlaying(position: Int): Boolean

    fun setFavorite(isFavorite: Boolean)
}

typealias TrackListProvider = TrackListDataProvider
