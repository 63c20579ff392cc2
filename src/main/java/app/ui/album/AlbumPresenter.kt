package app.ui.album

import app.basecategory.BaseCategoryParentPresenter
import app.mvp.ListParams
import app.ui.base.BasePresenter
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** Parent of the Explore pages: a category tap opens the next page, a featured album opens it. */
class AlbumPresenter : BasePresenter<AlbumFragment, ListParams>(), BaseCategoryParentPresenter<AlbumFragment> {

    override fun getView2(): AlbumFragment = view

    override fun onCarouselSelected(album: AlbumModel) = view.openAlbum(album)
}
