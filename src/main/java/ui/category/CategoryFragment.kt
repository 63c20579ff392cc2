/*
 * Product list screen titled with its categoryName argument, whose presenter also feeds the
 * product adapter.
 */
package ui.category

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.album.list.ProductListView
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class CategoryFragment : BaseProductListFragment<ProductListView, PurchasedProductFragment>() {

    @Arg
    lateinit var categoryName: String

    override fun onResume() {
        super.onResume()
        // categoryName must be injected from the fragment arguments before this runs, or reading
        // it throws.
        setToolbarTitle(categoryName)
    }

    override fun createPresenter(): PurchasedProductFragment =
        PurchasedProductFragment()

    /**
     * The presenter must also implement ProductDataProvider, or this cast throws
     * ClassCastException.
     */
    override fun createAdapter(): ProductAdapter =
        ProductAdapter(presenter as ProductDataProvider)

}
