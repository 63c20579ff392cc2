package app.ui.album

import app.basecategory.BaseCategoryParentPresenter
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** Parent of the Explore pages: a category tap opens the next page, a featured album opens it. */
class AlbumPresenter : BaseCategoryParentPresenter<AlbumFragment>() {
    override fun onCarouselSelected(album: AlbumModel) = view.openAlbum(album)
}
