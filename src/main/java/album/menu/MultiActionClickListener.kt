/*
 * Another kind-switched click listener, whose branches cover album download status, a favorite
 * checkbox, bottom-sheet sort choices and the local-track source for creating or editing a
 * playlist. Target and extra swap roles between branches: in the sort branches the sheet is the
 * target, while in kind 4 and the fallback it is the extra. Casts happen on each click, so a wrong
 * pairing fails only when tapped.
 */
package album.menu

import android.view.View
import app.albums.AlbumsPresenter
import app.analytics.AnalyticsDispatcher
import app.common.callback.ClickCallback
import app.download.DownloadState
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import app.playlist2.CreatePlaylistFragment
import app.playlist2.CreatePlaylistPresenter
import app.tracklist.ClickmixeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.ui.BaseCheckBox
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import feature.tellanix.ClickmixesPresenter
import playlist.edit.AlbumAddFragment
import playlist.edit.PlaylistEditPresenter

class MultiActionClickListener(@JvmField val target: Any, @JvmField val extra: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> AlbumViewHolder.onDownloadStatusClick(target as AlbumViewHolder, extra as DownloadState, view)
            1 -> (target as ClickCallback<Boolean>).invoke(((extra as ClickmixeAdapter).itemView.findViewById<View>(R.id.favoriteCheckBox) as BaseCheckBox).isChecked)
            2 -> {
                (target as BottomSheetDialog).dismiss()
                ((extra as AlbumsFragment).presenter as AlbumsPresenter).setSortOrder(3)
            }
            3 -> {
                (target as BottomSheetDialog).dismiss()
                ((extra as ClickmixesFragment).presenter as ClickmixesPresenter).applySortOrder(1)
            }
            // Navigation runs first. The analytics event and the sheet dismissal are in also, so
            // they happen only if navigateToTrackType returns without throwing.
            4 -> ((target as CreatePlaylistFragment).presenter as CreatePlaylistPresenter).navigateToTrackType(TrackType.LOCAL).also {
                AnalyticsDispatcher.instance.trackSession(PlaylistType.Playlist, LibrarySection.Device)
                (extra as BottomSheetDialog).dismiss()
            }
            else -> ((target as AlbumAddFragment).presenter as PlaylistEditPresenter).navigateToTrackType(TrackType.LOCAL).also {
                // This follows the same order as kind 4 but goes through the playlist edit
                // presenter, and it logs the same playlist type and device section.
                AnalyticsDispatcher.instance.trackSession(PlaylistType.Playlist, LibrarySection.Device)
                (extra as BottomSheetDialog).dismiss()
            }
        }
    }
}
