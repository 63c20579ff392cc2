package timer

import android.view.View
import android.widget.CompoundButton
import app.albums.AlbumsPresenter
import app.playlist.PlaylistsPresenter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import feature.tellanix.ClickmixesPresenter
import app.analytics.AnalyticsDispatcher
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import com.meldavik.bellefen.core.network.model.common.TrackType
import playlist.edit.AlbumAddFragment
import playlist.edit.PlaylistEditPresenter

/**
 * A sort row of the My Music sort sheets: closes the sheet, then sorts the list (kind 1: see onClick). Kind 2: albums by
 * name A-Z; 3: clickmixes by date; 4: playlists by name Z-A. Kind 9: the edit-playlist add sheet's
 * clickmix-tracks row (target the AlbumAddFragment, extra the sheet).
 */
class TimerEditClickListener(private val target: Any, private val extra: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 1: an album row's check box in the album-track picker; target takes (checked, group position).
        if (kind == 1) return (target as (Boolean, Int) -> Unit)((view as CompoundButton).isChecked, extra as Int)
        if (kind == 9) {
            ((target as AlbumAddFragment).presenter as PlaylistEditPresenter).navigateToTrackType(TrackType.TELLANIX)
            AnalyticsDispatcher.trackSession(PlaylistType.Playlist, LibrarySection.Tracks)
            (extra as BottomSheetDialog).dismiss()
            return
        }
        (target as BottomSheetDialog).dismiss()
        when (kind) {
            2 -> ((extra as AlbumsFragment).presenter as AlbumsPresenter).setSortOrder(1)
            3 -> ((extra as ClickmixesFragment).presenter as ClickmixesPresenter).applySortOrder(3)
            4 -> ((extra as PlaylistsFragment).presenter as PlaylistsPresenter).setSortOrder(2)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
