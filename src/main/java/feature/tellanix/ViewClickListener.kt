/*
 * Routes a click by kind: 0 dismisses a bottom sheet dialog, inverts the getShowAlbumArt
 * preference and posts three bus events; 1 calls onAddExercise on a timer edit adapter; any other
 * kind passes the click to TimerListAdapter.onTabataStartClick.
 */
package feature.tellanix

import android.view.View
import app.bus.EventBus2 as RxBus
import app.events.PlaybackRefreshEvent
import app.events.PlayerToggleEvent
import app.events.QueueChangedEvent
import app.timer.list.TimerListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import settings.SettingsPrefs

class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                (target as BottomSheetDialog).dismiss()
                // A missing or null preference counts as false, so the first click turns tellanix
                // on.
                val enabled = !(SettingsPrefs.getShowAlbumArt().value as Boolean? ?: false)
                // Pushed before the posts, so any handler of those events that reads this
                // preference sees the new value.
                SettingsPrefs.getShowAlbumArt().onNext(enabled)
                RxBus.post(PlayerToggleEvent())
                RxBus.post(PlaybackRefreshEvent())
                RxBus.post(QueueChangedEvent())
            }
            1 -> {
                (target as TimerEditAdapter).onAddExercise()
            }
            else -> {
                TimerListAdapter.onTabataStartClick(target as TimerListAdapter, it)
            }
        }
    }
}
