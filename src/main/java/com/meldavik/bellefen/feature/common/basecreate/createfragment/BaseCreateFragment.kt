/*
 * Provides the shared screen logic for building a track list: a draggable track list, a title
 * field, a BPM label with a pager of BPM options, a duration line and a save item. Subclasses
 * supply the adapter, colors, hint, thumbnail visibility and toolbar title, while the presenter
 * holds the tracks and settings. User actions go to the presenter, which answers through the view
 * methods here. The bpmOverridden flag links these paths: once a custom BPM is set,
 * presenter-driven label updates are skipped until resetBpmType clears it.
 */
package com.meldavik.bellefen.feature.common.basecreate.createfragment

import app.analytics.AnalyticsDispatcher
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator as DragItemAnimator
import app.ui.base.BaseFragment
import com.hannesdorfmann.fragmentargs.bundler.CastedArrayListArgsBundler as TrackListBundler
import butterknife.OnClick
import butterknife.OnTextChanged
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.ui.BaseEditText
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm.BaseBpmPickerDialogFragment
import bellefen.browse.DialogClickHandler
import dragdrop.DragHelper
import app.playback.events.PlaylistType
import app.playback.events.ScreenName
import app.ui.pager.BpmPickerArgs
import app.ui.pager.BpmType
import app.ui.pager.CreateFragmentView
import app.ui.pager.TabsPagerAdapter
import app.playback.PlaybackManager as Analytics
import app.dialog.DismissDialogListener as BpmPickerCancelListener
import tracklist.CreateMvpView
import tracklist.CreateView
import tracklist.TrackListAdapter
import views.createLinearLayoutManager

@FragmentWithArgs
abstract class BaseCreateFragment<V : CreateMvpView, P : BaseCreateFragment2<V, *>> :
    BaseFragment<V, P>(), CreateMvpView, BaseBpmPickerDialogFragment.PickerDoneListener {
    /**
     * Built in onCreate around the presenter and attached to the pager in onViewCreated.
     */
    private lateinit var pagerAdapter: TabsPagerAdapter
    /**
     * Created in onViewCreated and released in onDestroyView, so it is null before the first view
     * exists.
     */
    private var itemTouchHelper: DragHelper? = null
    /**
     * True after onCustomBpmSet. While it is set, updateBpmLabel leaves the custom label alone,
     * and a tap on the BPM row asks for updateBpmTypeView instead of resetBpmView.
     */
    private var bpmOverridden = false

    @JvmField
    @Arg(
        bundler = TrackListBundler::class,
        required = false
    )
    /**
     * Optional argument packed with the casted list bundler; when it is not passed, it keeps its
     * empty default.
     */
    var tracks: ArrayList<TrackModel>? = ArrayList()

    @JvmField
    @Arg(required = false)
    var title: String? = ""

    override fun getLayoutId(): Int = R.layout.fragment_create_track

    @OnClick
    fun onBpmViewHolderClicked() {
        hideKeyboard()
        // An empty track list only shows a snackbar. Otherwise the override flag picks which
        // presenter call rebuilds the BPM view.
        when {
            trackViewProperty.tracks.isEmpty() -> Snackbar.make(
                view!!, "Track is empty",
                Snackbar.LENGTH_SHORT
            ).show()
            bpmOverridden -> presenter.updateBpmTypeView()
            else -> presenter.resetBpmView()
        }
    }

    @OnTextChanged(R.id.et_create_track_title)
    fun onTitleChanged(text: CharSequence) {
        presenter.setTitle(text.toString())
    }

    @OnClick
    abstract fun onAddTrackClicked()

    @OnClick
    open fun onThumbnailClicked() {}
    /**
     * Only the save item is handled, and any other item returns false so it can be handled
     * elsewhere. An unmodified list closes the activity at once. A modified one asks for
     * confirmation only when isReadyToSave holds, and otherwise just hides the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        val itemId = item.itemId
        if (itemId == R.id.menu_item_save) {
            if (presenter.isModified) {
                if (isReadyToSave) {
                    // The yes button is handled by DialogClickHandler with this fragment and code
                    // 1; cancel uses the shared dismiss listener instance.
                    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    builder.setTitle(R.string.alert_dialog_title_save)
                    builder
                        .setNegativeButton(R.string.alert_dialog_button_cancel, BpmPickerCancelListener.instance)
                        .setPositiveButton(
                            R.string.alert_dialog_button_yes,
                            DialogClickHandler(this, 1)
                        )
                        .create().show()
                }
                hideKeyboard()
            } else {
                val activity2 = activity
                activity2?.finish()
            }
        } else {
            handled = false
        }
        return handled
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(toolbarTitleResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val clickMixed = PlaylistType.Tellanix
        val playlist = PlaylistType.Playlist
        // The presenter is used right after super.onCreate, so it must exist by then.
        // createAdapter is also called here, before any view exists.
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = createAdapter()
        // The presenter must also implement CreateFragmentView, or this cast throws.
        pagerAdapter = TabsPagerAdapter(presenter as CreateFragmentView)
        // Both calls map the category the same way: ClickMixed is reported as Tellanix, and every
        // other category as Playlist.
        val dispatcher = AnalyticsDispatcher
        dispatcher.trackPageView(
            ScreenName.CreateList,
            if (presenter.category === MainCategory.ClickMixed) clickMixed else playlist
        )
        dispatcher.trackPlaylist(
            if (presenter.category == MainCategory.ClickMixed) clickMixed else playlist
        )
    }

    lateinit var adapter: TrackListAdapter

    abstract fun createAdapter(): TrackListAdapter

    /**
     * Example: title "" gives false, title "Mix" with 0 tracks gives false, and "Mix" with 2
     * tracks gives true. A null text is not treated as empty and falls through to the track count
     * check.
     */
    open val isReadyToSave: Boolean
        get() {
            val text = requireView().findViewById<BaseEditText>(R.id.et_create_track_title)!!.text
            if (text != null && text.length == 0) {
                return false
            }
            return if (trackViewProperty.tracks.size == 0) {
                false
            } else true
        }

    override fun onDestroyView() {
        // Released before super.onDestroyView, while the list it is attached to still exists.
        itemTouchHelper?.release()
        super.onDestroyView()
    }

    /**
     * Casts the presenter to CreateView on each access, so the presenter must implement that
     * interface as well.
     */
    val trackViewProperty: CreateView
        get() = presenter as CreateView

    abstract val titleColorResId: Int

    protected abstract val hintResId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BaseTextView>(R.id.tv_duration)!!.setTextColor(ContextCompat.getColor(requireContext(), titleColorResId))
        requireView().findViewById<BaseImageView>(R.id.iv_thumbnail)!!.setVisibility(if (isThumbnailVisible) View.VISIBLE else View.GONE)
        requireView().findViewById<BaseEditText>(R.id.et_create_track_title)!!.setHint(getString(hintResId))

        // The drag helper wraps the adapter, and the wrapper, not the plain adapter, is set on the
        // list. Only after that is the helper attached and dragging enabled.
        itemTouchHelper = DragHelper()

        val rvTrackList = requireView().findViewById<RecyclerView>(R.id.rv_track_list)!!
        rvTrackList.adapter = itemTouchHelper!!.wrap(adapter)
        createLinearLayoutManager(rvTrackList)
        rvTrackList.itemAnimator = DragItemAnimator()
        rvTrackList.addOnScrollListener(ScrollStateListener(this))
        itemTouchHelper?.attachToRecyclerView(rvTrackList)
        itemTouchHelper?.setDragEnabled(true)
        val pager = requireView().findViewById<ViewPager>(R.id.pager_create_track)!!
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(PageChangeListener(this))
        val tabLayout = requireView().findViewById<TabLayout>(R.id.toolbar_tabs)!!
        tabLayout.setupWithViewPager(pager)
        // The pager starts fully transparent; resetBpmType and onCustomBpmSet later animate its
        // alpha and position.
        pager.setAlpha(0.0f)
        pager.getViewTreeObserver().addOnGlobalLayoutListener(GlobalLayoutListener(this))
    }

    override fun updateBpmLabel(bpmType: BpmType) {
        // Skipped while a custom BPM is set, so presenter refreshes do not overwrite the
        // custom_bpm text. Example: BpmType.RANGE gives create_track_range_bpm.
        if (!bpmOverridden) {
            requireView().findViewById<TextView>(R.id.tv_bpm_picker)!!.text = getString(
                when (bpmType) {
                    BpmType.FLAT -> R.string.create_track_flat_bpm
                    BpmType.RANGE -> R.string.create_track_range_bpm
                    BpmType.DYNAMIC -> R.string.create_track_varied_bpm
                }
            )
        }
    }

    override fun onAdapterRefresh() {
        adapter.notifyDataSetChanged()
    }

    override fun finishActivity() {
        val activity = activity
        activity?.finish()
    }

    override fun refreshPager() {
        pagerAdapter.notifyDataSetChanged()
    }

    override fun setTitleText(title: String) {
        requireView().findViewById<BaseEditText>(R.id.et_create_track_title)!!.setText(title)
    }

    /**
     * Both this and refreshTab notify the track list adapter, not the pager adapter.
     */
    override fun removeTrack(position: Int) {
        adapter.notifyItemRemoved(position)
    }

    override fun refreshTab(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_save, menu)
    }

    abstract val isThumbnailVisible: Boolean

    abstract val toolbarTitleResId: Int

    /**
     * position must be a valid index into presenter.tracks, whose bpm becomes the dialog's current
     * value. The tag must match the track branch in onPickerDone.
     */
    override fun showTrackBpmPicker(bpm: Int, min: Int, max: Int, position: Int) {
        val bpmPickerArgs = BpmPickerArgs(bpm, "track_bpm_picker", min, max)
        bpmPickerArgs.setTrackIndex(position)
        bpmPickerArgs.setCurrentBpm(presenter.tracks[position].bpm)
        childNavigator.showDialog(bpmPickerArgs.build())
    }

    // Result of a BPM picker dialog, identified by its tag
    override fun onPickerDone(dialogTag: String, value: Int, position: Int?) {
        // Unknown tags are ignored. Only the track branch reads position, and it requires position
        // to be non-null.
        when (dialogTag) {
            "min_bpm_picker" -> presenter.setRangeStart(value)
            "max_bpm_picker" -> presenter.setRangeEnd(value)
            "flat_bpm_picker" -> presenter.setFixedBpm(value)
            "track_bpm_picker" -> presenter.setTrackBpm(value, position!!)
        }
    }

    @OnClick
    fun onAddGapClicked() {
        hideKeyboard()
        // The call goes through the presenter's own presenter and passes the list's category
        // along.
        presenter.presenter.showAddGapFragment(presenter.category)
    }

    /**
     * The min, max and flat pickers differ only in tag. The tag is how onPickerDone routes their
     * results to setRangeStart, setRangeEnd and setFixedBpm.
     */
    override fun showMinBpmPicker(bpm: Int, min: Int, max: Int) {
        childNavigator.showDialog(BpmPickerArgs(bpm, "min_bpm_picker", min, max).build())
    }

    override fun showMaxBpmPicker(bpm: Int, min: Int, max: Int) {
        childNavigator.showDialog(BpmPickerArgs(bpm, "max_bpm_picker", min, max).build())
    }

    override fun showFlatBpmPicker(bpm: Int, min: Int, max: Int) {
        childNavigator.showDialog(BpmPickerArgs(bpm, "flat_bpm_picker", min, max).build())
    }

    override fun showDuration(min: Int, sec: Int, track: Int) {
        // Each count both picks the plural form and fills that form's placeholder. For min=1,
        // sec=30 and track=2, the singular minute form, the plural seconds form and the plural
        // tracks form are joined by duration2.
        val minutes = resources.getQuantityString(R.plurals.mins, min, min)
        val seconds = resources.getQuantityString(R.plurals.seconds, sec, sec)
        val trackCount = resources.getQuantityString(R.plurals.tracks, track, track)
        requireView().findViewById<BaseTextView>(R.id.tv_duration)!!.text = resources.getString(
            R.string.duration2, minutes, seconds, trackCount
        )
    }

    override fun resetBpmType(bpmType: BpmType) {
        // The flag is cleared before updateBpmLabel, or that call would be skipped and the custom
        // label would remain. The animation is posted so it runs after pending layout; a pager 400
        // px tall moves down 400 px as it fades to 0.
        bpmOverridden = false
        updateBpmLabel(bpmType)
        // Slides the pager down by its own height while fading it out.
        view?.post { findViewCached(R.id.pager_create_track)?.let { it.animate().translationY(it.height.toFloat()).alpha(0.0f).setListener(null) } }
    }

    override fun onCustomBpmSet(bpmType: BpmType) {
        // Set before the label change so that later updateBpmLabel calls leave custom_bpm in
        // place.
        bpmOverridden = true
        requireView().findViewById<BaseTextView>(R.id.tv_bpm_picker)!!.text = getString(R.string.custom_bpm)
        // Restores the pager to its resting position and full opacity.
        view?.post { findViewCached(R.id.pager_create_track)?.animate()?.translationY(0f)?.alpha(1f)?.setListener(null) }
    }

    override fun onPause() {
        super.onPause()
        // Calls stop on the playback manager, imported as Analytics, each time the fragment
        // pauses.
        Analytics.stop()
    }

    companion object {
        const val initialBpmState = 0

        @JvmStatic
        fun setBpmOverridden(fragment: BaseCreateFragment<*, *>, overridden: Boolean) {
            fragment.bpmOverridden = overridden
        }
    }
}
