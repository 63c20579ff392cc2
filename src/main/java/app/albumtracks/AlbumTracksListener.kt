package app.albumtracks

import com.meldavik.bellefen.core.network.model.common.AlbumModel

/**
 * The albums of an album-track picker and their selection, as AlbumTracksAdapter reads and changes
 * them (implemented by BaseAddAlbumPresenter). The adapter's names point at the presenter's.
 */
interface AlbumTracksListener {
    fun getAlbums(): ArrayList<AlbumModel>

    fun isAlbumFullySelected(albumPosition: Int): Boolean

    fun selectAlbum(albumPosition: Int)

    fun deselectAlbum(albumPosition: Int)

    fun isTrackSelected(albumPosition: Int, trackPosition: Int): Boolean

    fun selectTrack(albumPosition: Int, trackPosition: Int)

    fun deselectTrack(albumPosition: Int, trackPosition: Int)

    fun onTrackClick(albumPosition: Int, trackPosition: Int)

    fun onTrackLongClick(albumPosition: Int, trackPosition: Int): Boolean

    /** Whether the track's preview is playing. */
    fun isCheckboxVisible(albumPosition: Int, trackPosition: Int): Boolean

    val items: List<AlbumModel>
        get() = getAlbums()

    fun isGroupChecked(groupPosition: Int) = isAlbumFullySelected(groupPosition)

    fun selectGroup(groupPosition: Int) = selectAlbum(groupPosition)

    fun deselectGroup(groupPosition: Int) = deselectAlbum(groupPosition)

    fun isTrackChecked(groupPosition: Int, position: Int) = isTrackSelected(groupPosition, position)

    fun handleTrackClick(groupPosition: Int, position: Int) = onTrackClick(groupPosition, position)
}

typealias AlbumTracksDataProvider = AlbumTracksListener

typealias AlbumTracksProvider = AlbumTracksListener
