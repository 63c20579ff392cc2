/*
 * Shows a paged, pull-to-refresh track list in which the user picks tracks to add. The presenter
 * does the loading and selection, and the fragment reports refresh, scroll and add events to it.
 * The adapter is created in onCreate, so one instance outlives view recreation. It is attached in
 * onViewCreated and detached in onDestroyView. The presenter calls back through TellanixState to
 * redraw rows, toggle the add button and show dialogs or limit errors. The category argument
 * styles the add button.
 */
package com.meldavik.bellefen.feature.common.basecreate.addclickmix.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import app.scroll.EndlessScrollListener
import app.tracklist.TrackListAdapter
import app.tracklist.TrackListProvider
import app.ui.base.BaseFragment
import extensions.addDivider
import views.createLinearLayoutManager
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import feature.tellanix3.TellaNixBasePresenter
import feature.tellanix3.TellanixState
import kotlinx.android.synthetic.main.fragment_base_track_list.*

@FragmentWithArgs
abstract class BaseAddTellanixFragment<V : TellanixState, P : TellaNixBasePresenter<V>> : BaseFragment<V, P>(),
    TellanixState {

    // Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var adapter: TrackListAdapter
    // Filled from the fragment arguments by the fragmentargs library. ClickMixed is used when no
    // value is injected.
    @Arg
    open var category: MainCategory = MainCategory.ClickMixed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is read here, so it must exist by onCreate. It must also implement
        // TrackListProvider, or the cast throws.
        adapter = TrackListAdapter(presenter as TrackListProvider)
    }

    override fun getLayoutId() = R.layout.fragment_base_track_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshListener {
            presenter.fetchPage(true)
        }

        // Reattaches the same adapter each time the view is recreated.
        addTrackRecyclerView.adapter = adapter

        addTrackRecyclerView.addDivider(R.drawable.recycler_view_divider)
        addTrackRecyclerView.addOnScrollListener(EndlessScrollListener(addTrackRecyclerView.createLinearLayoutManager()) {
            // The listener's callback asks the presenter for the next page.
            presenter.loadNextPage()
        })

        // Ordinal 0 throws, 1 and 2 pick a button background, and any other ordinal keeps the
        // layout's background.
        when (category.ordinal) {
            0 -> throw RuntimeException("Should not be here")
            1 -> addButton.setBackgroundResource(R.drawable.base_add_switch_tellanix_selector)
            2 -> addButton.setBackgroundResource(R.drawable.base_add_switch_tellanix_radio_selector)
        }
    }

    override fun onPause() {
        super.onPause()

        Analytics.onOverlayHidden()
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, so the title is restored after returning from another screen.
        setToolbarTitle(R.string.add_tellanix_title)
    }

    override fun onDestroyView() {
        // Detaches before super, while the view still exists.
        addTrackRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onTrackRemoved(position: Int) {
        // Redraws the row in place and leaves the item count unchanged.
        adapter.notifyItemChanged(position)
    }

    override fun setAddEnabled(enabled: Boolean) {
        addButton.setEnabled(enabled)
    }

    override fun hideRefresh() {
        refreshLayout.isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    override fun showTrackModeDialog(trackModeDuplicate: Boolean) {
        // True selects the fade strings and false the mixable strings, destructured from a Pair.
        val (title, message) = if (trackModeDuplicate) {
            getString(R.string.beatless_fade_track_title) to getString(R.string.beatless_fade_track_message)
        } else {
            getString(R.string.beatless_mixable_track_title) to getString(R.string.beatless_mixable_track_message)
        }
        AlertDialog.Builder(requireContext(), R.style.TellanixDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.tellanix_got_it)) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun showMaxError(type: MainCategory) {
        // This uses the passed type, not this fragment's category. Ordinal 1 gives the tellanix
        // limit, 2 the playlist limit, and any other throws.
        val message = when (type.ordinal) {
            1 -> getString(R.string.create_tellanix_maximum_error)
            2 -> getString(R.string.create_playlist_maximum_error)
            else -> throw RuntimeException("Should not be here")
        }
        showError(message)
    }

    @OnClick
    fun onAddSelectedClicked() {
        // Selection state lives in the presenter, so the fragment only signals the click.
        presenter.syncSelectedTracks()
    }
}
