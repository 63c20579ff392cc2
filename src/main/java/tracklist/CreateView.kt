package tracklist

import com.meldavik.bellefen.core.network.model.common.TrackModel

/**
 * The track list being built on a create/edit screen (implemented by the create presenters,
 * BaseCreateFragment2), as the pickers that add to it see it.
 */
interface CreateView {
    val tracks: ArrayList<TrackModel>

    fun getMaxTrackCount(): Int

    fun addTracks(tracks: ArrayList<TrackModel>, isReadOnly: Boolean)

    fun removeTracks(trackList: ArrayList<TrackModel>)
}
