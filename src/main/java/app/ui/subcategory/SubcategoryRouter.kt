package app.ui.subcategory

import android.os.Bundle
import app.categories.CategoryListItem
import com.meldavik.bellefen.core.network.model.common.MainCategory
import ui.subcategory.SubcategoryFragment

/** Opens the next category level: the children of [item] (arguments mainCategory, parentCategory). */
object SubcategoryRouter {

    @JvmStatic
    fun route(mainCategory: MainCategory, item: CategoryListItem): SubcategoryFragment = SubcategoryFragment().apply {
        arguments = Bundle().apply {
            putSerializable("mainCategory", mainCategory)
            putParcelable("parentCategory", item)
        }
        // Set here as well while the hand-written argument injector is not in the build.
        this.mainCategory = mainCategory
        this.parentCategory = item
    }
}
