package app.basecategory

import app.category2.CategoryListView
import app.category2.CategoryView
import app.mvp.ListParams
import app.ui.base.BasePresenter
import com.meldavik.bellefen.core.network.model.common.AlbumModel

/** Parent presenter of the category pages: routes their taps to the hosting screen. */
abstract class BaseCategoryParentPresenter<V : CategoryListView> : BasePresenter<V, ListParams>(), CategoryView<V> {

    override fun getView2(): V = view

    abstract fun onCarouselSelected(album: AlbumModel)
}
