/*
 * Finds the results list and the empty-state view in the fragment's view. Both throw when read
 * with no view or from a layout that lacks the id.
 */
package kotlinx.android.synthetic.main.fragment_search_results

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R

// Views of fragment_search_results read by SearchResultsFragment.
val Fragment.searchRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.searchRecyclerView)!!
val Fragment.emptyState: View get() = requireView().findViewById<View>(R.id.emptyState)!!
