/*
 * Lists a category's products: the id and name are filled in as fragment arguments, the id goes to
 * the CategoryPresenter it creates, and the name becomes the toolbar title.
 */
package app.category

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.album.list.ProductListView
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class CategoryFragment : BaseProductListFragment<ProductListView, CategoryPresenter>() {

    @Arg
    lateinit var categoryId: String

    @Arg
    lateinit var categoryName: String

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the title is set again when returning to this fragment.
        setToolbarTitle(categoryName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun createPresenter(): CategoryPresenter {
        return CategoryPresenter(categoryId)
    }

    override protected fun createAdapter(): ProductAdapter {
        return ProductAdapter(presenter as ProductDataProvider)
    }
}
