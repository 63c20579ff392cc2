package app.ui.category

import android.os.Bundle
import app.category.CategoryFragment

/**
 * Opens a category by id alone (arguments categoryId, categoryName): the caller has no name, so
 * the page keeps an empty title.
 */
class CategoryBuilder(private val categoryId: String) {

    fun build(): CategoryFragment = CategoryFragment().apply {
        arguments = Bundle().apply {
            putString("categoryId", this@CategoryBuilder.categoryId)
            putString("categoryName", "")
        }
        // Set here as well while the hand-written argument injector is not in the build.
        categoryId = this@CategoryBuilder.categoryId
        categoryName = ""
    }
}
