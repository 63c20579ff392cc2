package ui.category

import app.album.list.BaseProductListFragment
import app.album.list.ProductAdapter
import app.album.list.ProductDataProvider
import app.mvp.BasePresenter
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs

@FragmentWithArgs
class CategoryFragment : BaseProductListFragment() {

    @Arg
    lateinit var categoryName: String

    /**
     * Runs base setup first, then titles the toolbar from the categoryName argument, which must be
     * set before this point.
     */
    override fun J0() {
        super.J0()
        setToolbarTitle(categoryName)
    }

    override fun createPresenter(): BasePresenter =
        PurchasedProductFragment()

    /**
     * The cast requires the presenter from createPresenter to implement ProductDataProvider.
     */
    override fun createAdapter(): ProductAdapter =
        ProductAdapter(presenter as ProductDataProvider)

}
