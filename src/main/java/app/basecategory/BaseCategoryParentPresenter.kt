package app.basecategory

import app.category2.CategoryListView
import app.category2.CategoryView
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/**
 * Parent presenter of the category pages: routes their taps to the hosting screen (the Home tab's
 * AlbumPresenter, the add-tracks hosts' BaseSearchPresenter).
 */
interface BaseCategoryParentPresenter<V : CategoryListView> : CategoryView<V> {

    fun onCarouselSelected(album: AlbumModel)
}
