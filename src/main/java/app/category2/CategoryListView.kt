package app.category2

import android.os.Bundle
import app.categories.CategoryListItem
import app.ui.base.MvpView
import com.meldavik.bellefen.core.network.model.common.MainCategory

/** The screen that hosts the category pages and opens the next one. */
interface CategoryListView : MvpView {
    fun showSubcategories(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?)

    fun showCategoryPage(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?)
}
