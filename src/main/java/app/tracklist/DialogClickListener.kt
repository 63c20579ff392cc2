/*
 * Runs one of several unrelated click handlers, chosen by the type number. Each branch casts
 * initAction and hoder to the classes it expects. The sort and create-playlist branches dismiss a
 * bottom sheet. The timer branches hand off to TimerListAdapter or turn picker values into
 * seconds.
 */
package app.tracklist

import android.view.View
import android.widget.NumberPicker
import app.albums.AlbumsPresenter
import app.analytics.AnalyticsDispatcher
import app.playback.events.LibrarySection
import app.playback.events.PlaylistType
import app.playlist.PlaylistsPresenter
import app.playlist2.CreatePlaylistFragment
import app.playlist2.CreatePlaylistPresenter
import app.timer.list.TimerListAdapter
import app.timer2.TimerSession
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.ui.BaseCheckBox
import com.meldavik.bellefen.feature.main.mymusic.album.AlbumsFragment
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import com.meldavik.bellefen.feature.main.timer.interval.IntervalEditActivity
import playlist.edit.AlbumAddFragment
import playlist.edit.PlaylistEditPresenter

// The type selects which screen's click this shared listener handles
internal class DialogClickListener(private val initAction: Any, private val hoder: Any, private val type: Int) : View.OnClickListener {
    /**
     * If the arguments do not match the classes a type expects, the failure is a
     * ClassCastException when the view is clicked, not when the listener is built.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val action = initAction as (Boolean) -> Unit
                val holder = hoder as ClickmixeAdapter
                // The checkbox is read when the click happens, after the click has toggled it, so
                // the action receives the new state.
                action.invoke(holder.itemView.findViewById<BaseCheckBox>(R.id.checkbox_track)!!.isChecked)
            }
            1 -> {
                // For types 1 and 2 the dialog is initAction, while for type 5 and the default
                // branch it is hoder.
                val dialog = initAction as BottomSheetDialog
                val view = hoder as AlbumsFragment
                dialog.dismiss()
                (view.presenter as AlbumsPresenter).setSortOrder(2)
            }
            2 -> {
                val dialog = initAction as BottomSheetDialog
                val view = hoder as PlaylistsFragment
                dialog.dismiss()
                (view.presenter as PlaylistsPresenter).setSortOrder(3)
            }
            3 -> {
                // The clicked view is forwarded together with the adapter and the session.
                TimerListAdapter.onEditCustomTimerClick(initAction as TimerListAdapter, hoder as TimerSession, v)
            }
            4 -> {
                val action = initAction as (Int) -> Unit
                val view = hoder as IntervalEditActivity
                view.run {
                    // The three pickers are summed into seconds: 1 hour, 2 minutes and 3 seconds
                    // give 3600 + 120 + 3 = 3723.
                    val hours = findViewById<NumberPicker>(R.id.npHours)!!.value * 60 * 60
                    val minutes = findViewById<NumberPicker>(R.id.npMinutes)!!.value * 60

                    val result = hours + minutes + findViewById<NumberPicker>(R.id.npSeconds)!!.value
                    action.invoke(result)
                }
            }
            5 -> {
                val view = initAction as CreatePlaylistFragment
                val dialog = hoder as BottomSheetDialog
                view.run {
                    (presenter as CreatePlaylistPresenter).run {
                        // Both create-playlist branches open the album track list and record a
                        // Playlist session for the Albums section before dismissing the sheet.
                        navigateToTrackType(TrackType.ALBUM)
                        AnalyticsDispatcher.instance.trackSession(PlaylistType.Playlist, LibrarySection.Albums)
                        dialog.dismiss()
                    }
                }
            }
            else -> {
                // Any type other than 0 to 5 ends here, so an unknown type is handled as an
                // AlbumAddFragment click.
                val view = initAction as AlbumAddFragment
                val dialog = hoder as BottomSheetDialog
                view.run {
                    (presenter as PlaylistEditPresenter).run {
                        navigateToTrackType(TrackType.ALBUM)
                        AnalyticsDispatcher.instance.trackSession(PlaylistType.Playlist, LibrarySection.Albums)
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
