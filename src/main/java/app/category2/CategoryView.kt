/*
 * Routes a tapped category on the view from getView2: items with subcategories open a subcategory
 * listing, others open a category page, and both get the same main category and Bundle.
 */
package app.category2

import android.os.Bundle
import app.categories.CategoryListItem
import com.meldavik.bellefen.core.network.model.common.MainCategory

interface CategoryView<V : CategoryListView> {

    fun getView2(): V

    fun openCategory(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {
        if (category.hasSubcategories()) {
            getView2().showSubcategories(category, mainCategory, args)
        } else {
            getView2().showCategoryPage(category, mainCategory, args)
        }
    }
}
