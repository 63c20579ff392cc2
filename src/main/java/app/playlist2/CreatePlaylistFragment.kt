/*
 * Drives the create-playlist screen on top of BaseCreateFragment by supplying the adapter,
 * presenter, color and string resources and a thumbnail background. View lookups go through a map
 * cache, which is emptied when the view is destroyed or clearFindViewCache is called. Tapping add
 * track opens a bottom sheet. Each of its entries hands a track source to the presenter, logs an
 * analytics session and closes the sheet.
 */
package app.playlist2

import app.async.AccountManager
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.ui.BaseImageView
import com.meldavik.bellefen.core.ui.BaseTextView
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import app.tracklist.DialogClickListener
import app.analytics.AnalyticsDispatcher
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import com.meldavik.bellefen.core.network.model.common.TrackType
import tracklist.TrackListView
import tracklist.CreateView
import tracklist.TrackListAdapter

@FragmentWithArgs
class CreatePlaylistFragment : BaseCreateFragment<TrackListView, CreatePlaylistPresenter>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    // Views looked up by id, kept until the view is destroyed
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The cache is cleared after the base teardown, so later lookups cannot return views from the
     * destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun createAdapter(): TrackListAdapter {
        // The presenter is cast to CreateView, so it must implement that interface or this throws
        // ClassCastException.
        return TrackListAdapter(presenter as CreateView, MainCategory.Playlist)
    }

    override fun createPresenter(): CreatePlaylistPresenter = CreatePlaylistPresenter(tracks, title)

    override val titleColorResId: Int
        get() = R.color.colorLightGray

    override val hintResId: Int
        get() = R.string.playlist_name_edittext_hint

    override val toolbarTitleResId: Int
        get() = R.string.create_a_playlist_title

    override val isThumbnailVisible: Boolean = false

    /**
     * Returns the cached view if there is one; otherwise it searches the current view hierarchy
     * and caches a hit. A missing hierarchy or id returns null without caching, so a later call
     * searches again.
     */
    override fun findViewCached(@IdRes id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.iv_thumbnail) as BaseImageView).setBackgroundResource(R.drawable.tile_playlist_no_tracks)
    }

    /**
     * The sheet is shown before its entries are set up. Every lookup uses !!, so the inflated
     * layout must contain each id used here.
     */
    public override fun onAddTrackClicked() {
        hideKeyboard()
        val context = requireContext()
        val view = View.inflate(context, R.layout.dialog_create_playlist, null)
        val dialog = BottomSheetDialog(context).apply {
            setContentView(view)
            show()
        }
        // Only verified accounts see the watchUrl entry and its icon. For other accounts both are
        // GONE and no click handler is attached.
        if (AccountManager.isVerified) {
            dialog.findViewById<BaseTextView>(R.id.watchUrl)!!.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.iconWatchUrl)!!.visibility = View.VISIBLE
            dialog.findViewById<BaseTextView>(R.id.watchUrl)!!.setOnClickListener { presenter.navigateToTrackType(TrackType.TELLANIX); AnalyticsDispatcher.trackSession(PlaylistType.Playlist, LibrarySection.Tracks); dialog.dismiss() }
        } else {
            dialog.findViewById<BaseTextView>(R.id.watchUrl)!!.visibility = View.GONE
            dialog.findViewById<View>(R.id.iconWatchUrl)!!.visibility = View.GONE
        }
        // The upload entry delegates to DialogClickListener with this fragment, the dialog and the
        // value 5.
        dialog.findViewById<BaseTextView>(R.id.uploadUrl)!!.setOnClickListener(DialogClickListener(this, dialog, 5))
        dialog.findViewById<BaseTextView>(R.id.address)!!.setOnClickListener { presenter.navigateToTrackType(TrackType.LOCAL); AnalyticsDispatcher.trackSession(PlaylistType.Playlist, LibrarySection.Device); dialog.dismiss() }
    }

    override fun clearFindViewCache() {
        viewCache.clear()
    }
}
