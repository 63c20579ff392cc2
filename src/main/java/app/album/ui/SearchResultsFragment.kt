/*
 * Shows search results as an expandable list: an AlbumAdapter wrapped by
 * RecyclerViewExpandableItemManager, with the presenter acting as data provider and selection
 * store. The presenter calls back into it to toggle the empty state, refresh or redraw single
 * rows, show the upgrade dialog and open other screens. Expansion state survives recreation
 * through the saved Bundle. The view-bound adapter and manager are dropped in onDestroyView, so
 * later presenter calls find nothing to update.
 */
package app.album.ui

import album.menu.AlbumViewHolder
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.FragmentTransactor
import app.dialog.BulletPointDialogBuilder as TracksDestination
import app.ui.base.BaseFragment
import app.scroll.EndlessScrollListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.playlist.addexisting.AddExistingPlaylistActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import kotlinx.android.synthetic.main.fragment_search_results.*

class SearchResultsFragment : BaseFragment<SearchResultsFragment, SearchPresenter>() {

    override fun getLayoutId() = R.layout.fragment_search_results

    override fun createPresenter() = SearchPresenter()

    private var adapter: AlbumAdapter? = null
    private var expandManager: RecyclerViewExpandableItemManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null

    // The adapter from onCreate is replaced here with one using stable ids, then wrapped. Expanded
    // groups are restored from the Bundle written by onSaveInstanceState.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val expandSavedState = savedInstanceState?.getParcelable<Parcelable>(KEY_SAVE_STATE)

        adapter = AlbumAdapter(presenter as SelectionManager).apply {
            setHasStableIds(true)
        }
        adapter?.updateDataProvider(presenter as SelectionManager)

        val manager = RecyclerViewExpandableItemManager(expandSavedState)
        expandManager = manager
        wrappedAdapter = manager.createWrappedAdapter(adapter!!)
        searchRecyclerView.adapter = wrappedAdapter
        expandManager?.attachRecyclerView(searchRecyclerView)

        // Collapse and expand record the group's state in the selections map, keyed by the group
        // position as a string, for example "3" -> true. onAlbumTapped runs only for user taps,
        // not for restored expansion.
        expandManager?.setOnGroupCollapseListener { groupPosition, _, _ ->
            adapter?.dataProvider?.selections?.put(groupPosition.toString(), false)
        }

        expandManager?.setOnGroupExpandListener { groupPosition, fromUser, _ ->
            if (fromUser) {
                adapter?.onAlbumTapped(groupPosition)
            }
            adapter?.dataProvider?.selections?.put(groupPosition.toString(), true)
        }
    }

    // Releases the manager before the wrapped adapter and clears the fields, so presenter
    // callbacks after the view is gone return early at their null checks.
    override fun onDestroyView() {
        expandManager?.release()
        wrappedAdapter?.let(WrapperAdapterUtils::releaseAll)
        expandManager = null
        wrappedAdapter = null

        adapter?.clearBoundHolders()
        adapter = null
        searchRecyclerView.adapter = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Index -1 appends the divider after any existing decorations; R.drawable.divider must
        // resolve, or !! throws.
        searchRecyclerView.addItemDecoration(DividerItemDecoration(searchRecyclerView.context, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(searchRecyclerView.context, R.drawable.divider)!!) }, -1)

        val layoutManager = LinearLayoutManager(searchRecyclerView.context, RecyclerView.VERTICAL, false).also { searchRecyclerView.layoutManager = it }

        searchRecyclerView.addOnScrollListener(
            EndlessScrollListener(layoutManager, PlayerResumeAction(this))
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stored under KEY_SAVE_STATE, the key that onActivityCreated reads back.
        expandManager?.let { saveState ->
            outState.putParcelable(KEY_SAVE_STATE, saveState.savedState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AlbumAdapter(presenter as SelectionManager)
    }

    // Maps the album index to its group by adding albumTracksStart (album 1 with start 4 is group
    // 5), then to a flat adapter position. Only a holder bound there right now is reset;
    // off-screen rows are left to rebind.
    fun refreshGroup(position: Int) {
        val albumAdapter = adapter ?: return
        val start = albumAdapter.albumTracksStart
        val groupPosition = RecyclerViewExpandableItemManager.getPackedPositionForGroup(position + start)
        val childPosition = expandManager?.getFlatPosition(groupPosition)?.toInt() ?: return
        val holder = searchRecyclerView.findViewHolderForAdapterPosition(childPosition)

        (holder as? AlbumViewHolder)?.resetState()
    }

    // A negative childPosition means the whole group changed. That group is offset by
    // getTellanixHeaderCount() rather than getAlbumTracksStart().
    fun notifyGroupChanged(position: Int, childPosition: Int) {
        val albumAdapter = adapter ?: return
        val start = albumAdapter.albumTracksStart

        when {
            // For example, position 2 with child 0 and albumTracksStart 4 updates child 0 of group
            // 6.
            childPosition >= 0 -> expandManager?.notifyChildItemChanged(position + start, childPosition)
            else -> expandManager?.notifyGroupItemChanged(position + albumAdapter.tellanixHeaderCount)
        }
    }

    // Both toggles rebind the whole list from the presenter's current data.
    fun showEmptyState() {
        emptyState.visibility = View.VISIBLE
        searchRecyclerView.visibility = View.GONE
        adapter?.notifyDataSetChanged()
    }

    fun showResults() {
        emptyState.visibility = View.GONE
        searchRecyclerView.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    fun openAddToPlaylist(tracks: ArrayList<TrackModel>) {
        val context = requireContext()
        val intent = Intent(context, AddExistingPlaylistActivity::class.java)
        intent.putExtra("extra_initial_tracks", tracks)
        context.startActivity(intent)
    }

    // message is a string resource id. The positive button closes the dialog and opens
    // SubscriptionActivity; cancel only closes it.
    fun showError(message: Int) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.subscription_dialog_title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.upgrade)) { dialog, _ -> dialog.dismiss(); SubscriptionActivity.start(requireContext(), false) }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    fun navigateToTracks(trackIds: Array<String>) {
        FragmentTransactor(parentFragmentManager).showDialog(TracksDestination(trackIds).build())
    }

    companion object {

        private const val KEY_SAVE_STATE = "key_save_state"

        const val DEFAULT_INDEX = 0
    }
}
