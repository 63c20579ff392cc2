/*
 * Lists the chosen local tracks and lets the user set each track's BPM before the playlist is
 * saved. createPresenter wraps each path in songs as an AddLocalTrack and gives the tracks, with
 * autoSave, to the presenter, and onCreate builds the list adapter from that presenter.
 * showBpmPicker opens a LocalBpmPickerDialogFragment as a child dialog and disables the confirm
 * button. The chosen value comes back through onPickerDone, which passes it to the presenter for
 * that track. refreshConfirmButton and notifyItemChanged redraw the list and enable confirm only
 * while the presenter has no bpmFailure.
 */
package com.meldavik.bellefen.feature.common.basecreate.local

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import butterknife.OnClick
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.local.AddLocalTrack
import com.meldavik.bellefen.core.ui.BaseButton
import extensions.addDivider
import views.createLinearLayoutManager
import java.util.LinkedHashMap
import app.bpm.local.LocalBpmConfirmPresenter
import app.bpm.local.LocalBpmPickerArgs
import app.bpm.local.LocalTrackProvider
import app.bpm.local.TrackListAdapter

/**
 * Fragment to allow the user to check and edit the bpm of each selected local track
 */
@FragmentWithArgs
class LocalBpmConfirmFragment : BaseFragment<LocalBpmConfirmFragment, LocalBpmConfirmPresenter>(), LocalBpmPickerDialogFragment.PickerDoneListener {

    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Holds the file paths of the selected tracks, in the order they are given to the presenter.
     */
    @Arg lateinit var songs: ArrayList<String>

    @Arg private var autoSave = false
    private lateinit var adapter: TrackListAdapter

    /**
     * Maps view ids to views found by findViewCached; it is cleared on view destruction, so views
     * from an old layout are never returned.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.local_bpm_confirm_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter must already be set when super.onCreate returns, because the adapter reads its
        // tracks from it.
        adapter = TrackListAdapter(presenter as LocalTrackProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewCached<RecyclerView>(R.id.localBPMRecyclerView).apply {
            adapter = this@LocalBpmConfirmFragment.adapter
            addDivider(R.drawable.big_divider)
            createLinearLayoutManager()
        }
    }

    override fun createPresenter(): LocalBpmConfirmPresenter {
        val tracks = songs.map { path ->
            AddLocalTrack(path)
        }
        // The tracks keep the order of songs and are copied into a new ArrayList.
        return LocalBpmConfirmPresenter(ArrayList(tracks), autoSave)
    }

    /**
     * Looks up a view of the fragment's layout, caching it until the view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    fun refreshConfirmButton() {
        adapter.notifyDataSetChanged()
        // Redraws the whole list, then enables confirm only when the presenter reports no
        // bpmFailure.
        findViewCached<BaseButton>(R.id.bpmConfirmButton).isEnabled = !(presenter as LocalBpmConfirmPresenter).bpmFailure
    }

    fun notifyItemChanged(position: Int) {
        // Redraws only the row at position and then applies the same bpmFailure rule to the
        // button.
        adapter.notifyItemChanged(position)
        findViewCached<BaseButton>(R.id.bpmConfirmButton).isEnabled = !(presenter as LocalBpmConfirmPresenter).bpmFailure
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(R.string.add_local_playlist)
    }

    fun setAutoSave(autoSave: Boolean): Unit {
        this.autoSave = autoSave
    }

    fun showBpmPicker(position: Int, bpm: Int) {
        // The same position is included in the picker args, and onPickerDone reads the extra it
        // gets back as a track position.
        val localTrack = (presenter as LocalBpmConfirmPresenter).getTrack(position)
        childNavigator.showDialog(LocalBpmPickerArgs(
            localTrack.analyzedBpm,
            "picker",
            bpm,
            400,
            1,
            position,
            localTrack.title,
            localTrack.url
        ).createFragment())
        // The button stays disabled while picking; Done (through notifyItemChanged) and a
        // cancelled pick (through refreshConfirmButton) enable it again.
        findViewCached<BaseButton>(R.id.bpmConfirmButton).isEnabled = false
    }

    override fun onPickerDone(dialogTag: String, bpm: Int, extra: Int?) {
        // Only the "picker" tag set in showBpmPicker is handled, so other tags are ignored. For
        // that tag, extra is the track position and bpm is stored for that track.
        when (dialogTag) {
            "picker" -> (presenter as LocalBpmConfirmPresenter).setTrackBpm(extra!!, bpm)
        }
    }

    /**
     * Saving is done by the presenter, which received autoSave when it was created.
     */
    @OnClick(R.id.bpmConfirmButton) fun onConfirmClicked() {
        (presenter as LocalBpmConfirmPresenter).savePlaylist()
    }
}
