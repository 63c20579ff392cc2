/*
 * Category screen for the children of parentCategory: it titles the toolbar with the parent's name
 * and builds a SubcategoryListFragment presenter from the main category, fragment arguments and
 * parent, whose callbacks drive the adapter.
 */
package ui.subcategory

import app.category.CategoryAdapter
import app.category.CategoryAdapterImpl
import app.category.CategoryCallbacks
import app.category.CategoryListItem
import app.category2.BaseCategoryFragment
import app.category2.CategoryFragmentView
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class SubcategoryFragment : BaseCategoryFragment<CategoryFragmentView, SubcategoryListFragment>() {

    @Arg
    lateinit var parentCategory: CategoryListItem

    override fun onResume() {
        super.onResume()

        setToolbarTitle(parentCategory.name)
    }

    /**
     * Reads parentCategory, so the argument must be injected before the presenter is created.
     */
    override fun createPresenter(): SubcategoryListFragment =
        SubcategoryListFragment(mainCategory, args, parentCategory)

    override fun createAdapter(): CategoryAdapter<*> =
        CategoryAdapterImpl(presenter as CategoryCallbacks)

}
