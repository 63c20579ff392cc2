/*
 * Turns track-type taps into view navigation and holds picked audio file paths until the view can
 * show them. The activity stores paths from the file picker with setPendingTracks. Its onResume
 * then calls deliverPendingTracks, which opens the BPM confirmation once and clears the paths.
 */
package bellefen.browse

import android.os.Bundle
import app.async.AccountManager
import app.basecategory.BaseCategoryParentPresenter
import app.category2.CategoryHostView
import app.category2.CategoryView
import app.ui.base.BasePresenter
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackType
import tracklist.CreateView

abstract class BaseSearchPresenter<V : BrowseView, VS : MainView> : BasePresenter<V, VS>(), BaseCategoryParentPresenter<CategoryHostView> {
	
	/**
	 * Null means nothing is waiting. An empty list still counts as pending and opens the
	 * confirmation.
	 */
	private var pendingTracks: ArrayList<String>? = null
	
	abstract fun allowsMultipleSelection(): Boolean
	
	fun getSelectionStateView(): CreateView {
		return view.selectionState
	}
	
	fun onTrackTypeClick(type: TrackType, args: Bundle?) {
		// Matches on ordinal, so reordering TrackType changes which branch runs. Ordinal 0 and any
		// ordinal above 3 do nothing. Ordinal 2 opens its category only for verified accounts and
		// shows the rationale dialog otherwise.
		when (type.ordinal) {
			1 -> view.openCategory(MainCategory.Album, args)
			2 -> if (!AccountManager.isVerified) {
				view.showPermissionRationale()
			} else {
				view.openCategory(MainCategory.ClickMixed, args)
			}
			3 -> view.pickAudioFiles()
		}
	}
	
	fun deliverPendingTracks() {
		if (this.pendingTracks != null) {
			this.view.showBpmConfirmation(this.pendingTracks!!, this.allowsMultipleSelection())
			this.pendingTracks = null
		}
		
	}
	
	fun setPendingTracks(pendingTracks: ArrayList<String>) {
		this.pendingTracks = pendingTracks
	}
	
	fun addLocalSong(localSong: String) {
		val filePaths = arrayListOf(localSong)
		view.showBpmConfirmation(filePaths, allowsMultipleSelection())
	}
	
	fun popCategoryFragment() {
		view.popCategoryFragment()
	}
	
	fun showAddGapFragment(mainCategory: MainCategory) {
		view.showAddGapFragment(mainCategory)
	}
	
	fun popAddGapFragment() {
		view.popAddGapFragment()
	}
	
	fun popBpmConfirmation() {
		view.popBpmConfirmation()
	}
	
	/** A featured album of the category page opens its tracks to pick from. */
	override fun onCarouselSelected(album: AlbumModel) {
		view.showAlbumTracks(album)
	}
	
	override fun getView2(): CategoryHostView {
		return view
	}
}
