package app.tellanix

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import app.categories.CategoryListItem
import app.mvp.ListParams
import app.ui.base.FragmentContainerActivity
import bellefen.browse.BaseSearchPresenter
import bellefen.browse.BrowseView
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment
import org.robolectric.Shadows.shadowOf
import tracklist.CreateView

/**
 * Test host standing in for the create/edit screens (BaseSearchActivity): shows the pickers in its
 * container, keeps the track list they add to, and takes a BPM picker's answer.
 */
class CreateTestHost : FragmentContainerActivity<CreateTestHost, CreateTestHost.Presenter>(), BrowseView,
    LocalBpmPickerDialogFragment.PickerDoneListener {

    class Presenter : BaseSearchPresenter<CreateTestHost, ListParams>() {
        override fun allowsMultipleSelection() = false
    }

    class Tracks : CreateView {
        override val tracks = ArrayList<TrackModel>()
        override fun getMaxTrackCount() = 20
        override fun addTracks(tracks: ArrayList<TrackModel>, isReadOnly: Boolean) { this.tracks.addAll(tracks) }
        override fun removeTracks(trackList: ArrayList<TrackModel>) { tracks.removeAll(trackList) }
        // The rest of the create list (rows, gaps, BPM) is not used by the pickers.
        override fun mergeTracks(trackList: ArrayList<TrackModel>, isReadOnly: Boolean) {}
        override fun removeMatchingTracks(matchedTracks: ArrayList<addalbum.AddAlbumViewState.TrackSelection>) {}
        override fun removeTrack(adapterPosition: Int) {}
        override fun duplicateTrack(adapterPosition: Int) {}
        override fun moveTrack(fromPosition: Int, toPosition: Int) {}
        override fun resetTrackMarker(adapterPosition: Int) {}
        override fun applyToTrackIds(trackIds: HashSet<Int>, duration: Int) {}
        override fun bindTrack(adapterPosition: Int) {}
        override fun playLocalTrack(adapterPosition: Int) {}
        override fun playTrackAt(clickedPosition: Int) {}
        override fun onTrackLongClick(clickedPosition: Int) = false
        override fun isTrackPlaying(position: Int) = false
    }

    override val selectionState = Tracks()
    val picked = mutableListOf<Int>()
    var popped = 0

    override val containerId get() = android.R.id.content
    override fun createPresenter() = Presenter()
    override fun getLayoutId() = android.R.layout.simple_list_item_1

    fun show(fragment: Fragment) {
        navigator.addFragment(fragment, addToBackStack = true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    override fun onPickerDone(dialogTag: String, bpm: Int, extra: Int?) { picked += bpm }
    override fun popCategoryFragment() { popped++ }
    override fun popBpmConfirmation() { popped++ }
    override fun openCategory(mainCategory: MainCategory, args: Bundle?) {}
    override fun showPermissionRationale() {}
    override fun pickAudioFiles() {}
    override fun showBpmConfirmation(paths: ArrayList<String>, useBpmFromFile: Boolean) {}
    override fun showAddGapFragment(mainCategory: MainCategory) {}
    override fun popAddGapFragment() {}
    override fun showSubcategories(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {}
    override fun showCategoryPage(category: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {}
    override fun openSubCategory(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {}
    override fun showProductFragment(item: CategoryListItem, mainCategory: MainCategory, args: Bundle?) {}
}

/** Runs the main looper until [done] holds (network replies arrive on other threads), at most 10 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
