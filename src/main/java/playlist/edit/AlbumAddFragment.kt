/*
 * Sets up a playlist-edit screen for an AlbumModel passed as a fragment argument. It wires a
 * PlaylistEditPresenter and a Playlist-category TrackListAdapter into the base create screen and
 * supplies its title, hint and colour. The add-track button opens a bottom sheet whose rows send
 * the presenter to a track source and log an analytics session. albumModel must be injected before
 * createPresenter runs.
 */
package playlist.edit

import android.os.Bundle
import android.view.View
import app.async.AccountManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackType
import app.analytics.AnalyticsDispatcher
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import timer.TimerEditClickListener
import tracklist.CreateView
import tracklist.TrackListAdapter
import tracklist.TrackListView

@FragmentWithArgs
class AlbumAddFragment : BaseCreateFragment<TrackListView, PlaylistEditPresenter>() {
    @Arg
    lateinit var albumModel: AlbumModel
    override fun createPresenter(): PlaylistEditPresenter {
        return PlaylistEditPresenter(albumModel)
    }

    override fun createAdapter(): TrackListAdapter {
        // The presenter must also implement CreateView, or this cast throws ClassCastException.
        return TrackListAdapter(presenter as CreateView, MainCategory.Playlist)
    }

    override val titleColorResId: Int
        get() = R.color.white

    override val hintResId: Int
        get() = R.string.playlist_hint

    override val toolbarTitleResId: Int
        get() = R.string.edit_playlist_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val thumbnailView = requireView().findViewById<BaseImageView>(R.id.iv_thumbnail)
        // `!!` throws if the inflated layout has no iv_thumbnail.
        thumbnailView!!.setBackgroundResource(R.drawable.background_playlist_edit)
    }

    /**
     * Fixed at construction, so the base screen always hides the thumbnail for this fragment.
     */
    override val isThumbnailVisible: Boolean = false

    override fun onAddTrackClicked() {
        // Dismisses the soft keyboard first so it does not stay over the sheet.
        hideKeyboard()
        val view = View.inflate(requireContext(), R.layout.dialog_add_track_to_prayer, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        dialog.show()
        // Only verified accounts see the upload row and its divider; both are set explicitly in
        // each branch, and the row's click goes to TimerEditClickListener with this fragment, the
        // dialog and 9.
        if (AccountManager.isVerified) {
            dialog.findViewById<BaseTextView>(R.id.txvUploadTrack)!!.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.uploadDivider)!!.visibility = View.VISIBLE
            dialog.findViewById<BaseTextView>(R.id.txvUploadTrack)!!.setOnClickListener(
                TimerEditClickListener(
                    this,
                    dialog,
                    9
                )
            )
        } else {
            dialog.findViewById<BaseTextView>(R.id.txvUploadTrack)!!.visibility = View.GONE
            dialog.findViewById<View>(R.id.uploadDivider)!!.visibility = View.GONE
        }
        // Each remaining row passes its TrackType to the presenter, logs a Playlist session for a
        // library section, then closes the sheet: this row uses ALBUM with Albums, the next uses
        // LOCAL with Device.
        dialog.findViewById<BaseTextView>(R.id.txvDownloadedTrack)!!
            .setOnClickListener { presenter.navigateToTrackType(TrackType.ALBUM); AnalyticsDispatcher.trackSession(PlaylistType.Playlist, LibrarySection.Albums); dialog.dismiss() }
        dialog.findViewById<BaseTextView>(R.id.txvAddTrackByAlbum)!!.setOnClickListener { presenter.navigateToTrackType(TrackType.LOCAL); AnalyticsDispatcher.trackSession(PlaylistType.Playlist, LibrarySection.Device); dialog.dismiss() }
    }

    /**
     * Looks the id up on every call, with no cache, and returns null before the view exists.
     */
    override fun findViewCached(id: Int): View? = view?.findViewById(id)

    /**
     * Left empty because findViewCached keeps no cache.
     */
    override fun clearFindViewCache() {}

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
