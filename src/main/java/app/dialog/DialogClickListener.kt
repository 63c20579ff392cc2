/*
 * Handles a dialog button press in one of two ways chosen by kind, ignoring which button was
 * pressed. Kind 0 expects owner to be a MainActivity; it opens the subscription screen, logs the
 * Profile screen and dismisses the dialog. Any other kind expects a SettingsActivity; it dismisses
 * the dialog first, then asks the SettingsPresenter for the forced-sync prompt. A mismatched owner
 * or presenter makes the cast throw.
 */
package app.dialog

import android.content.DialogInterface
import app.analytics.AnalyticsDispatcher
import app.playback.events.ScreenName
import settings.SettingsPresenter
import app.ui.base.BaseActivity
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.side.settings.SettingsActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity

class DialogClickListener(
    private val owner: BaseActivity<*, *>,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val activity = owner as MainActivity
                val defaultMode = MainActivity.DEFAULT_MODE
                SubscriptionActivity.Companion.start(activity, false)
                AnalyticsDispatcher.instance.logScreen(ScreenName.Profile, null)
                di.dismiss()
                return
            }
            else -> {
                val activity = owner as SettingsActivity
                val noFlags = SettingsActivity.NO_FLAGS
                di.dismiss()
                (activity.presenter as SettingsPresenter).showForcedSyncPrompt()
                return
            }
        }
    }
}
