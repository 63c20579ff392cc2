package app.album

import app.categories.CategoryAdapter
import app.category2.BaseCategoryFragment
import app.category2.CategoryFragmentView
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

/** The top-level categories of a main category, under the featured-albums carousel. */
@FragmentWithArgs
class CategoryFragment : BaseCategoryFragment<CategoryFragmentView, CategoryFragment2>() {

    override fun createPresenter() = CategoryFragment2(mainCategory, args)

    override fun createAdapter(): CategoryAdapter<*> = CategoryListAdapter(presenter)
}
