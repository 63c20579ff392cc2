package tracklist

import com.meldavik.bellefen.core.network.model.common.TrackModel
import addalbum.AddAlbumViewState

/**
 * The track list of a playlist or clickmix being created or edited, as the list rows, the
 * add-tracks host and the pickers change it (BaseCreateFragment2 holds it).
 */
interface CreateView {
    val tracks: ArrayList<TrackModel>

    fun getMaxTrackCount(): Int

    fun addTracks(trackList: ArrayList<TrackModel>, isReadOnly: Boolean)

    fun mergeTracks(trackList: ArrayList<TrackModel>, isReadOnly: Boolean)

    fun removeTracks(trackList: ArrayList<TrackModel>)

    fun removeMatchingTracks(matchedTracks: ArrayList<AddAlbumViewState.TrackSelection>)

    fun removeTrack(adapterPosition: Int)

    fun duplicateTrack(adapterPosition: Int)

    fun moveTrack(fromPosition: Int, toPosition: Int)

    fun resetTrackMarker(adapterPosition: Int)

    fun applyToTrackIds(trackIds: HashSet<Int>, duration: Int)

    fun bindTrack(adapterPosition: Int)

    fun playLocalTrack(adapterPosition: Int)

    fun playTrackAt(clickedPosition: Int)

    fun onTrackLongClick(clickedPosition: Int): Boolean

    fun isTrackPlaying(position: Int): Boolean
}
