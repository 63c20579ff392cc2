/*
 * Shows a paged, pull-to-refresh list of albums whose rows expand to show tracks, and lets the
 * user add the selected tracks. The presenter does all loading and selection. The fragment reports
 * scroll, refresh and add events to it and redraws when it calls back through AlbumView. The
 * adapters and ExpandManager are built in onActivityCreated and live only until onDestroyView.
 * Expansion state is saved under "key_save_state" and handed back to ExpandManager when the view
 * is rebuilt.
 */
package com.meldavik.bellefen.feature.common.basecreate.addalbum.base

import addalbum.AlbumView
import addalbum.BaseAddAlbumPresenter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.albumtracks.AlbumTracksAdapter
import app.albumtracks.AlbumTracksProvider
import app.analytics.Analytics
import app.expand.ExpandManager
import app.expand.ExpandableAdapterUtils
import app.scroll.EndlessScrollListener
import app.ui.base.BaseFragment
import extensions.addDivider
import views.createLinearLayoutManager
import butterknife.OnClick
import com.meldavik.bellefen.R
import kotlinx.android.synthetic.main.fragment_base_track_list.*

abstract class BaseAddAlbumFragment<V : AlbumView, P : BaseAddAlbumPresenter<V>> :
    BaseFragment<V, P>(),
    AlbumView {

    // These three hold values only from onActivityCreated until onDestroyView. Outside that window
    // the null-safe calls on them do nothing.
    private var selectionManager: ExpandManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private var adapter: AlbumTracksAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshListener {
            // Passes true on a pull refresh. The spinner stops only when the presenter calls
            // hideRefresh.
            presenter.loadAlbums(true)
        }

        addTrackRecyclerView.addDivider(R.drawable.recycler_view_divider)
        // The listener takes the layout manager from createLinearLayoutManager, and its callback
        // asks the presenter for the next page.
        addTrackRecyclerView.addOnScrollListener(EndlessScrollListener(addTrackRecyclerView.createLinearLayoutManager()) {
            presenter.loadNextPageIfAvailable()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // handle expansion logic
        val state = savedInstanceState?.getParcelable<Parcelable>("key_save_state")
        // The presenter must also implement AlbumTracksProvider, or this cast throws. Stable ids
        // must be set before the adapter is attached, because RecyclerView refuses the change once
        // observers are registered.
        adapter = AlbumTracksAdapter(presenter as AlbumTracksProvider).apply {
            setHasStableIds(true)
        }
        selectionManager = ExpandManager(state).apply {
            setListener {
                presenter.trackAlbumScroll(it)
                // An expand or collapse notifies the whole range from 0 onward, not just the
                // changed group.
                onRangeChanged(0, Integer.MAX_VALUE)
            }
        }
        // The adapter was assigned just above, so the non-null assertion holds.
        wrappedAdapter = selectionManager?.createAdapter(adapter!!)
        addTrackRecyclerView.adapter = wrappedAdapter

        // Runs after the wrapped adapter is set on the RecyclerView.
        selectionManager?.attachTo(addTrackRecyclerView)
    }

    override fun onPause() {
        super.onPause()

        Analytics.onOverlayHidden()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        selectionManager?.let {
            // Uses the same key that onActivityCreated reads, so expansion survives recreation.
            outState.putParcelable("key_save_state", it.saveState())
        }
    }

    override fun onDestroyView() {
        // Releases the manager and unbinds the wrapper before the references are dropped. The
        // adapter is detached before super, while the view still exists.
        selectionManager?.release()
        wrappedAdapter?.let { ExpandableAdapterUtils.unbind(it) }
        selectionManager = null
        wrappedAdapter = null
        adapter = null

        addTrackRecyclerView.adapter = null

        super.onDestroyView()
    }

    override fun onRangeChanged(start: Int, count: Int) {
        selectionManager?.notifyRangeChanged(start, count)
    }

    override fun setAddEnabled(enabled: Boolean) {
        addButton.setEnabled(enabled)
    }

    override fun hideRefresh() {
        refreshLayout.isRefreshing = false
        // Redraws through the inner adapter, not the wrapper.
        adapter?.notifyDataSetChanged()
    }

    override fun showMaxError() {
        showError(getString(R.string.create_playlist_maximum_error))
    }

    @OnClick
    fun onAddSelectedClicked() {
        presenter.syncSelectedTracks()
    }

    override fun getLayoutId() = R.layout.fragment_base_track_list
}
