/*
 * Screen that lists cover arts in a three-column grid. Its presenter loads the arts and calls
 * showArts. A tap passes the item's adapter index back to the presenter, which picks the matching
 * cover.
 */
package tellanix.cover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceHelper
import app.ui.base.BaseFragment
import app.ui.recycler.GridSpacingItemDecoration
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt

class TellanixCoverFragment : BaseFragment<TellanixCoverFragment, TellanixCoverPresenter>() {
    private val adapter = TellanixCoverAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_tellanix_cover
    }

    override fun createPresenter(): TellanixCoverPresenter {
        return TellanixCoverPresenter()
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it is restored when the user returns to this
        // screen.
        setToolbarTitle(R.string.title_select_cover)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three columns, matching the span count of 3 given to the spacing decoration below, so
        // the two must change together.
        val layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            GridSpacingItemDecoration(3,
                ResourceHelper.getDimensionPixelSize(R.dimen.recycler_view_item_spacing),
                true))
        // The index is valid for the presenter's covers only because showArts hands the adapter
        // that same list.
        adapter.setClickListener { itemIndex: Int ->
            (presenter as TellanixCoverPresenter).changeCover(itemIndex)
        }
    }

    fun showArts(arts: List<TellanixArt>) {
        adapter.setItems(arts)
    }
}
