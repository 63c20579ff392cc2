/*
 * Routes one click to one of four behaviours chosen by the action code, casting the stored view
 * object to the type its branch expects, so a mismatched pair throws ClassCastException on click.
 */
package album.menu

import android.view.View
import app.async.EventBus2
import app.events.PlaybackRefreshEvent
import app.events.PlayerToggleEvent
import app.events.QueueChangedEvent
import settings.SettingsPrefs
import app.util.IntentHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity

class ClickDispatcher(
    val view: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val viewHolder = view as AlbumViewHolder
                // Confirming passes the same view holder to ActionClickListener with code 1.
                androidx.appcompat.app.AlertDialog.Builder(viewHolder.itemView.context, 2131951618)
                    .setMessage(2131886247)
                    .setPositiveButton(2131886504, ActionClickListener(viewHolder, 1))
                    .setNegativeButton(2131886136, DismissListener.CONFIRM)
                    .create()
                    .show()
            }

            1 -> {
                val bottomSheetDialog = view as BottomSheetDialog
                bottomSheetDialog.dismiss()
                val prefs = SettingsPrefs.instance
                val showAlbumArtPreference = prefs.getShowAlbumArt()
                // A null preference counts as false, so an unset value becomes true; three events
                // are posted after the write.
                showAlbumArtPreference.set(showAlbumArtPreference.get() != true)
                val eventBus = EventBus2.instance
                eventBus.post(PlayerToggleEvent())
                eventBus.post(PlaybackRefreshEvent())
                eventBus.post(QueueChangedEvent())
            }

            2 -> {
                // Receives both the adapter and the clicked view.
                TimerEditAdapter.handleReset(view as TimerEditAdapter, v)
            }

            else -> {
                // Any code other than 0, 1 or 2 lands here and requires a SignUpActivity.
                val activity = view as SignUpActivity
                val intent = IntentHelper.openUrl("https://www.app-site.example/privacy-policy-cookie")
                activity.startActivity(intent)
            }
        }
    }
}
