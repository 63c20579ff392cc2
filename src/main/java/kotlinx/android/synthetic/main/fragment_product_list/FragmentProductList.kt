/*
 * Finds the product list's RecyclerView and SwipeRefreshLayout in the fragment's view on each
 * read. With no view, requireView throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_product_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldavik.bellefen.R

// Views of fragment_product_list read by BaseProductListFragment.
val Fragment.recyclerViewProducts: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts)!!
val Fragment.swipeRefresh: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
