package playlist.edit

import album.menu.MultiActionClickListener
import android.os.Bundle
import android.view.View
import app.async.AccountManager
import app.mvp.BasePresenter
import app.tracklist.DialogClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hannesdorfmann.fragmentargs.annotation.Arg
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import timer.TimerEditClickListener
import tracklist.CreateView
import tracklist.TrackListAdapter

@FragmentWithArgs
class AlbumAddFragment : BaseCreateFragment() {
    @Arg
    lateinit var albumModel: AlbumModel
    override fun D0() {
        super.D0()
    }

    /**
     * albumModel must already be injected from the fragment arguments, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): BasePresenter {
        return PlaylistEditPresenter(albumModel)
    }

    override fun createAdapter(): TrackListAdapter {
        // The presenter must implement CreateView, or this cast throws ClassCastException.
        return TrackListAdapter(presenter as CreateView?, MainCategory.Playlist)
    }

    override fun getTitleColorResId(): Int {
        return R.color.white
    }

    override fun getHintResId(): Int {
        return R.string.playlist_hint
    }

    override fun getToolbarTitleResId(): Int {
        return R.string.edit_playlist_title
    }

    override fun N0(view: View, savedInstanceState: Bundle?) {
        super.N0(view, savedInstanceState)
        // requireView throws IllegalStateException when the fragment has no view.
        val thumbnailView = requireView().findViewById<BaseImageView>(R.id.playlist_thumbnail)
        thumbnailView.setBackgroundResource(R.drawable.background_playlist_edit)
    }

    override fun isThumbnailVisible(): Boolean {
        return false
    }

    override fun onAddTrackClicked() {
        hideKeyboard()
        val view = View.inflate(requireContext(), R.layout.dialog_add_track_to_prayer, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        // Every lookup below uses !!, so the dialog layout must contain each id, or it throws
        // NullPointerException.
        dialog.show()
        // Only verified accounts see the upload row and its divider. Both are hidden together, so
        // the divider never appears alone.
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
        dialog.findViewById<BaseTextView>(R.id.txvDownloadedTrack)!!
            .setOnClickListener(DialogClickListener(this, dialog, 6))
        dialog.findViewById<BaseTextView>(R.id.txvAddTrackByAlbum)!!.setOnClickListener(
            MultiActionClickListener(
                this,
                dialog,
                5
            )
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
