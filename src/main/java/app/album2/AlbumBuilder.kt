package app.album2

import android.os.Bundle
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/**
 * Opens an album's detail (AlbumListFragment), with the argument names of its entry in
 * AutoFragmentArgInjector: the album itself, or the product to fetch ("productId") and whether it
 * plays on open ("isFromExploreVideos").
 */
class AlbumBuilder {
    private val args = Bundle()
    private var album: AlbumModel? = null

    // AlbumModel is not Serializable: the album is handed to the fragment in build(), as the
    // injector's openAlbum does.
    fun setAlbum(album: AlbumModel): AlbumBuilder = apply { this.album = album }

    fun setTrackIndex(trackIndex: Int): AlbumBuilder = apply { args.putInt("productId", trackIndex) }

    fun setPlayOnOpen(playOnOpen: Boolean): AlbumBuilder = apply { args.putBoolean("isFromExploreVideos", playOnOpen) }

    fun build(): AlbumListFragment = AlbumListFragment().apply {
        arguments = this@AlbumBuilder.args
        this@AlbumBuilder.album?.let { openAlbum(it) }
    }
}
