package feature.tellanix

import android.view.View
import app.bus.RxBus
import app.core.PlaybackRefreshEvent
import app.core.PlayerToggleEvent
import app.core.QueueChangedEvent
import app.timer.list.TimerListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import settings.SettingsPrefs

/**
 * Shared click listener: kind picks the action and the runtime type target must have. A wrong
 * pairing throws ClassCastException.
 */
class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                (target as BottomSheetDialog).dismiss()
                // A missing or null preference counts as false, so the first click turns tellanix
                // on.
                val enabled = !(SettingsPrefs.tellanixPreference().get() as Boolean? ?: false)
                SettingsPrefs.tellanixPreference().set(enabled)
                // Three events are posted after the flag is saved, so listeners read the new
                // value.
                RxBus.post(PlayerToggleEvent())
                RxBus.post(PlaybackRefreshEvent())
                RxBus.post(QueueChangedEvent())
            }
            1 -> {
                TimerEditAdapter.handleAddExercise(target as TimerEditAdapter, it)
            }
            else -> {
                TimerListAdapter.handleClick(target as TimerListAdapter, it)
            }
        }
    }
}
