package ui.subcategory

import app.category.CategoryAdapter
import app.category.CategoryAdapterImpl
import app.category.CategoryCallbacks
import app.category.CategoryListItem
import app.category2.BaseCategoryFragment
import app.mvp.BasePresenter
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class SubcategoryFragment : BaseCategoryFragment() {

    @Arg
    lateinit var parentCategory: CategoryListItem

    /**
     * Runs base setup first, then titles the toolbar from the parentCategory argument.
     */
    override fun J0() {
        super.J0()

        setToolbarTitle(parentCategory.name)
    }

    /**
     * The presenter gets the parent category so it can request its children one level deeper.
     */
    override fun createPresenter(): BasePresenter =
        SubcategoryListFragment(mainCategory, args, parentCategory)

    override fun createAdapter(): CategoryAdapter<*> =
        CategoryAdapterImpl(presenter as CategoryCallbacks)

}
