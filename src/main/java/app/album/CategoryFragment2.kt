/*
 * Presenter for a category page that shows a carousel of featured albums above paged category
 * items. Loading starts from a stream that combines bus StateEvents with lifecycle changes. When
 * ProgressStatePredicate passes, loadPage runs the load action, which requests the next category
 * page and the featured albums. Featured results come back through onHighlightedProductResponse
 * into state.carousels, and the list adapter reads them through albums.
 */
package app.album

import io.reactivex.internal.functions.Functions
import io.reactivex.Observable

import android.os.Bundle
import app.algolia.AlgoliaRepository
import app.bus.EventBus2
import app.category2.CategoryFragmentView
import app.mvp.ListParams
import app.basecategory.BaseCategoryParentPresenter
import app.category2.BaseCategoryPresenter
import app.category2.CategoryView
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaAlbumResponseModel
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import net.dralafen.Subscribe

class CategoryFragment2(mainCategory: MainCategory, bundle: Bundle?) :
    BaseCategoryPresenter<CategoryFragmentView, CategoryState>(mainCategory, bundle), AlbumGridContract {

    override val albums: ArrayList<AlbumModel>
        get() = this.state.carousels
    /**
     * Yields 1 while carousels are non-empty, and CategoryListAdapter uses this as the number of
     * leading carousel rows.
     */
    override val spanCount: Int
        get() = if (this.isLoading) 1 else 0
    override val isLoading: Boolean
        get() = this.albums.isNotEmpty()

    /**
     * Built once, so getLoadAction always returns the same lambda, but currentPage is read on each
     * run: currentPage 2 requests page 3.
     */
    private val insertAction: () -> Unit by lazy {
        {
            AlgoliaRepository.fetchCategoriesForMainCategory(subscriptionId!!, mainCategory, state.currentPage + 1)
            AlgoliaRepository.fetchFeaturedAlbums(subscriptionId!!, 0)
        }
    }
    private val state: CategoryState
        get() = viewState

    override fun onAttach() {
        super.onAttach()
        // combineLatest first fires once both sources have emitted, then on each new event from
        // either one, and only true results trigger loadPage.
        disposables.add(Observable.combineLatest(EventBus2.observe(StateEvent::class.java), lifecycleSubject.hide(), ProgressStatePredicate).filter(IsTruePredicate).subscribe({ loadPage(true) }, NoOpErrorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun onEmptyCategories() {
        state.categories.add(CategoryListItem.placeholder())
    }

    /** The explore page and the add-tracks hosts both route category taps as a CategoryView. */
    override val categoryView: CategoryView<*>
        get() = parentPresenter as CategoryView<*>

    override fun getLoadAction(): () -> Unit {
        return insertAction
    }

    override fun createViewState(): ListParams {
        return CategoryState(args = args)
    }

    override fun onAlbumSelected(carousel: AlbumModel) {
        (parentPresenter as BaseCategoryParentPresenter<*>).onCarouselSelected(carousel)
    }

    @Subscribe
    fun onHighlightedProductResponse(albums: AlgoliaAlbumResponseModel) {
        // Replaces the existing carousel, so repeated responses do not add duplicates.
        this.state.carousels.clear()
        this.state.carousels.addAll(albums.albums)
        refreshLifecycleState()
    }
}
