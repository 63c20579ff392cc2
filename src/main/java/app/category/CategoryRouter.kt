package app.category

import android.os.Bundle

/** Opens a leaf category: its albums, paged (arguments categoryId, categoryName). */
object CategoryRouter {

    @JvmStatic
    fun route(categoryId: String, categoryName: String): CategoryFragment = CategoryFragment().apply {
        arguments = Bundle().apply {
            putString("categoryId", categoryId)
            putString("categoryName", categoryName)
        }
        // Set here as well while the hand-written argument injector is not in the build.
        this.categoryId = categoryId
        this.categoryName = categoryName
    }
}
