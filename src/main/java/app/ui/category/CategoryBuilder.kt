package app.ui.category

import android.os.Bundle
import ui.category.CategoryFragment

/**
 * Opens the purchased-products page (ui.category.CategoryFragment, argument categoryName): the
 * albums the account bought one by one, titled with the name given.
 */
class CategoryBuilder(private val categoryName: String) {

    fun build(): CategoryFragment = CategoryFragment().apply {
        arguments = Bundle().apply {
            putString("categoryName", this@CategoryBuilder.categoryName)
        }
        // Set here as well while the hand-written argument injector is not in the build.
        categoryName = this@CategoryBuilder.categoryName
    }
}
