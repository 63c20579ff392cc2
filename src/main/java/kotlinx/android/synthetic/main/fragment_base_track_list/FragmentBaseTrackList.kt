package kotlinx.android.synthetic.main.fragment_base_track_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldavik.bellefen.R

// Views of fragment_base_track_list read by the track pickers (BaseAddTellanixFragment, BaseAddAlbumFragment).
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!
val Fragment.addTrackRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.addTrackRecyclerView)!!
// The add button is one view under two names: the binding's addSelected.
val Fragment.addButton: View get() = requireView().findViewById<View>(R.id.addSelected)!!
