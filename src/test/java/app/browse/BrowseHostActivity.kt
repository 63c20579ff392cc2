package app.browse

import android.os.Bundle
import app.basecategory.BaseCategoryParentPresenter
import app.categories.CategoryListItem
import app.category2.CategoryListView
import app.ui.base.BaseActivity
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import androidx.fragment.app.Fragment
import app.ui.subcategory.SubcategoryRouter

/**
 * Test host for the browse fragments (MainActivity is not in the build yet): shows a fragment in
 * the explore container and records where the category pages route a tap.
 */
class BrowseHostActivity : BaseActivity<BrowseHostActivity, BrowseHostActivity.Presenter>(), CategoryListView {

    class Presenter : BaseCategoryParentPresenter<BrowseHostActivity>() {
        val selectedAlbums = mutableListOf<AlbumModel>()
        override fun onCarouselSelected(album: AlbumModel) { selectedAlbums += album }
    }

    val opened = mutableListOf<String>()

    override fun createPresenter() = Presenter()

    override fun getLayoutId() = R.layout.fragment_explore

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.exploreContainer, fragment).commitNow()
    }

    override fun showSubcategories(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {
        opened += "sub:" + category.id
        supportFragmentManager.beginTransaction()
            .replace(R.id.exploreContainer, SubcategoryRouter.route(mainCategory, category)).commitNow()
    }

    override fun showCategoryPage(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {
        opened += "page:" + category.id
    }

    override fun showError(message: String) {}
    override fun showLoading(show: Boolean) {}
    override fun hideLoading() {}
    override fun setKeepScreenOn(keepOn: Boolean) {}
}
