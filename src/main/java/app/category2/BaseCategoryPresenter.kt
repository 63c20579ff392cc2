/*
 * Drives paged loading of category items into a CategoryPageState and routes item clicks to the
 * parent presenter. loadPage marks the state as loading and runs the subclass's load action. The
 * result arrives as an AlgoliaCategoryResponseModel in onAlgoliaResponse, which replaces or
 * appends items, records the paging numbers and clears the flags before notifying the view. The
 * loadingMore flag blocks overlapping requests until that response comes back.
 */
package app.category2

import android.os.Bundle
import app.categories.CategoryCallbacks
import app.categories.CategoryListItem
import app.ui.base.BasePresenter
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaCategoryResponseModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import net.dralafen.Subscribe

abstract class BaseCategoryPresenter<V : CategoryFragmentView, VS : CategoryPageState>(
    protected val mainCategory: MainCategory?,
    protected val args: Bundle?
) : BasePresenter<V, VS>(), CategoryCallbacks {

    override fun onViewStateCreated() {
        super.onViewStateCreated()

        loadPage(true)
    }

    protected override fun refreshLifecycleState() {
        notifyViewUpdated()
    }

    open fun onEmptyCategories() {
    }

    override fun onCategoryClick(categoryUIModel: CategoryListItem) {
        categoryView.openCategory(categoryUIModel, mainCategory!!, args)
    }

    /**
     * The parent presenter must implement CategoryView for clicks to be routed.
     */
    protected open val categoryView: CategoryView<*>
        protected get() = parentPresenter as CategoryView<*>

    override val categoryItems: List<CategoryListItem>
        get() = viewState.categories

    protected abstract fun getLoadAction(): () -> Unit

    protected fun loadPage(isRefreshing: Boolean) {
        if (isRefreshing) {
            // A refresh resets currentPage to -1, the value a fresh state starts with, so paging
            // counts from the beginning again.
            viewState.currentPage = -1
        }

        viewState.loadingMore = true
        viewState.refreshing = isRefreshing

        getLoadAction().invoke()
    }

    fun loadMore() {
        // Example: with currentPage 1 and totalPages 3, 2 < 3 holds and the next page loads. With
        // currentPage 2, 3 < 3 fails and nothing happens.
        if (!viewState.loadingMore) {
            if (viewState.currentPage + 1 < viewState.totalPages) {
                loadPage(false)
            }
        }
    }

    protected fun notifyViewUpdated() {
        view.notifyAdapter()
    }

    @Subscribe
    open fun onAlgoliaResponse(responseModel: AlgoliaCategoryResponseModel) {

        // On a refresh the old items are dropped before the new hits are added, so the list is
        // replaced rather than extended.
        if (viewState.refreshing) {
            viewState.categories.clear()
        }

        // Taken after the possible clear and before adding hits, so onEmptyCategories fires on a
        // refresh or a first page, not when the response itself has no hits.
        val empty = viewState.categories.isEmpty()

        viewState.currentPage = responseModel.page
        viewState.totalPages = responseModel.nbPages
        viewState.categories.addAll(responseModel.hits.map { CategoryListItem(it) })
        viewState.refreshing = false
        viewState.loadingMore = false

        if (empty) {
            onEmptyCategories()
        }

        notifyViewUpdated()
    }
}
