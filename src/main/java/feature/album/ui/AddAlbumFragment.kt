/*
 * Supplies an album-list fragment whose optional arguments choose the presenter that fills it:
 * purchased albums, the tracks of one album, or a paged category listing built from a bundle and
 * position.
 */
package feature.album.ui

import android.os.Bundle
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.feature.common.basecreate.addalbum.base.BaseAddAlbumFragment
import addalbum.AlbumView
import addalbum.BaseAddAlbumPresenter
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import java.lang.UnsupportedOperationException as DownloadException

@FragmentWithArgs
class AddAlbumFragment : BaseAddAlbumFragment<AlbumView, BaseAddAlbumPresenter<AlbumView>>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Arg(required = false)
    var purchased: Boolean = false

    @Arg(required = false)
    var position: Int = 0

    @Arg(required = false)
    var args: Bundle = Bundle()

    /** One album to list alone (set by AlbumProductFragmentBuilder). */
    var album: AlbumModel? = null

    /**
     * The first matching branch wins, so purchased takes priority over album, and the category
     * presenter only runs when neither is set; album is re-read with !! because a mutable property
     * cannot be smart-cast.
     */
    override fun createPresenter(): BaseAddAlbumPresenter<AlbumView> {
        return when {
            purchased -> PurchasedAlbumPresenter()
            purchased -> throw  DownloadException()
            album != null -> AlbumTracksPresenter(album!!)
            else -> AlgoliaAlbumPresenter(args, position)
        }
    }

}
