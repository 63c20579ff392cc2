/*
 * Dispatches a view click by kind, using two untyped references: a target that acts, such as a
 * callback, dialog, session or album row, and an extra that supplies the data or a second party.
 * Several branches read live widget state at click time, such as a checkbox or number pickers, and
 * hand it to a ClickCallback. The sort branches close the bottom sheet before asking the
 * fragment's presenter to change its order.
 */
package album.menu

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import app.bpm.local.BpmSectionHolder
import app.common.callback.ClickCallback
import app.playlist.PlaylistsPresenter
import app.timer.list.TimerListAdapter
import app.timer2.TimerSession
import app.tracklist.adapter.TrackAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.common.formatDuration
import com.meldavik.bellefen.core.ui.BaseCheckBox
import com.meldavik.bellefen.feature.main.mymusic.clickmixes.ClickmixesFragment
import com.meldavik.bellefen.feature.main.mymusic.playlist.PlaylistsFragment
import com.meldavik.bellefen.feature.main.timer.interval.TimerEditActivity
import feature.tellanix.ClickmixesPresenter

class ItemActionClickListener(@JvmField val target: Any, @JvmField val extra: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> AlbumViewHolder.onAlbumTapped(target as AlbumViewHolder, extra as AlbumModel, view)
            // The checkbox is looked up in the row on every click, so the callback receives its
            // state at that moment rather than a cached value.
            1 -> (target as ClickCallback<Boolean>).invoke(((extra as TrackAdapter).itemView.findViewById<View>(R.id.checkBox) as BaseCheckBox).isChecked)
            2 -> (target as ClickCallback<Int>).invoke((extra as BpmSectionHolder).i())
            3 -> (target as ClickCallback<Boolean>).invoke((extra as TrackModel).isBeatless)
            // The sheet is closed first, then the presenter re-sorts. The numeric order code is
            // passed through as given.
            4 -> {
                (target as BottomSheetDialog).dismiss()
                ((extra as ClickmixesFragment).presenter as ClickmixesPresenter).applySortOrder(2)
            }
            5 -> {
                (target as BottomSheetDialog).dismiss()
                ((extra as PlaylistsFragment).presenter as PlaylistsPresenter).setSortOrder(1)
            }
            6 -> (extra as TimerListAdapter).let { timerListAdapter ->
                (target as TimerSession).also { timerSession ->
                    // Only reset a timer that isn't the one the player is running
                    BelleFenApp.instance2.run {
                        // Any null link in this chain yields null, and a null id matches only when
                        // the session's own timerId is also null, so the stages are cleared
                        // whenever no player timer is active.
                        playerController?.status?.timer?.timerId
                    }.let { timerId ->
                        if (timerId != timerSession.timerId) {
                            timerSession.clearStages()
                            timerListAdapter.d0()
                        }
                    }
                }
            }
            else -> {
                (target as ClickCallback<Int>).invoke((extra as TimerEditActivity).findViewById<NumberPicker>(R.id.hourPicker).value.times(60).times(60) +
                        extra.findViewById<NumberPicker>(R.id.minutePicker).value.times(60) + extra.findViewById<NumberPicker>(R.id.secondPicker).value)
                // The callback above receives hours × 3600 + minutes × 60 + seconds, so 1 h 2 min
                // 3 s gives 3723. This line then redraws the label from timer.totalLength as read
                // after the callback returns.
                extra.findViewById<TextView>(R.id.duration).text = "Total Duration: ${(extra.timer.totalLength.toInt()).formatDuration()}"
            }
        }
    }
}
