/*
 * Presenter that pages through the categories one level below parentCategory, loading the next
 * page on each request.
 */
package ui.subcategory

import android.os.Bundle
import app.algolia.AlgoliaRepository
import app.category.CategoryListItem
import app.category2.BaseCategoryPresenter
import app.category2.CategoryFragmentView
import app.category2.CategoryPageState
import com.meldavik.bellefen.core.network.model.common.MainCategory

class SubcategoryListFragment(category: MainCategory, bundle: Bundle?, private val parentCategory: CategoryListItem) :
    BaseCategoryPresenter<CategoryFragmentView, CategoryPageState>(category, bundle) {

    override fun createViewState() = CategoryPageState(args = args)

    private val listState: CategoryPageState
        inline get() = viewState as CategoryPageState

    override fun getLoadAction(): () -> Unit =
        statsActionLazy

    /**
     * Built once but reads subscriptionId and currentPage on every run: with the parent at level 2
     * and page 0 loaded, it asks for level 3, page 1. A null subscriptionId at that moment throws.
     */
    private val statsActionLazy: () -> Unit by lazy {
        {
            AlgoliaRepository.fetchCategoriesByParent(subscriptionId!!, parentCategory.level + 1, parentCategory.id,
                listState.currentPage + 1)
        }
    }

}
