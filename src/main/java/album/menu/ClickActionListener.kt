/*
 * Routes a view click to one of several handlers chosen by the integer kind fixed at construction,
 * casting the untyped target to whatever that branch expects. One listener class thus serves album
 * rows, a bottom-sheet display toggle, track info dialogs, timer adapters and the sign-in and
 * sign-up screens. A kind paired with a target of the wrong type throws ClassCastException only
 * when the click happens, not when the listener is built. Any kind outside 0 to 5 is handled as
 * the sign-up case.
 */
package album.menu

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.album.ui.ConfirmDismissListener
import app.eventbus.EventBus2
import app.events.PlaybackRefreshEvent
import app.events.PlayerToggleEvent
import app.events.QueueChangedEvent
import app.timer.list.TimerListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity
import settings.SettingsPrefs

class ClickActionListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> AlbumViewHolder.onPauseClick(target as AlbumViewHolder, view)
            1 -> {
                (target as BottomSheetDialog).dismiss()

                // Flip the stored flag, then tell the player screens to refresh
                val settingsPrefs = SettingsPrefs.instance
                // A missing stored value counts as false, so on a fresh install the first tap
                // stores true.
                val showAlbumArt = (settingsPrefs.showAlbumArt.get() as Boolean?) ?: false
                settingsPrefs.showAlbumArt.set(!showAlbumArt)

                // These are posted only after the flag is saved, so a handler that reads the
                // setting while handling them gets the new value.
                EventBus2.instance.apply {
                    post(PlayerToggleEvent())
                    post(PlaybackRefreshEvent())
                    post(QueueChangedEvent())
                }
            }
            2 -> with(target as AlgoliaTellanixTrack) {
                (if (isBeatless) {
                    val title = view.resources.getString(R.string.beatless_fade_track_title)
                    val message = view.resources.getString(R.string.beatless_fade_track_message)
                    title to message
                } else {
                    val title = view.resources.getString(R.string.beatless_mixable_track_title)
                    val message = view.resources.getString(R.string.beatless_mixable_track_message)
                    title to message
                }).let { (title, message) ->
                    AlertDialog.Builder(view.context!!, R.style.AppThemeDialog)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(view.resources.getString(R.string.pabb_close), ConfirmDismissListener.instance)
                            .create()
                            .show()
                }
            }
            3 -> TimerEditAdapter.handleAddRest(target as TimerEditAdapter, view)
            4 -> TimerListAdapter.onTabataInputClick(target as TimerListAdapter, view)
            5 -> {
                // Kind 5 and the fallback mirror each other, and each uses the activity both as
                // the intent's context and to start the other screen.
                val flag2 = target as SignInActivity
                flag2.startActivity(Intent(flag2, SignUpActivity::class.java))
            }
            else -> {
                // Every kind other than 0 to 5 lands here, so target must be a SignUpActivity or
                // the cast throws.
                val flag3 = target as SignUpActivity
                flag3.startActivity(Intent(flag3, SignInActivity::class.java))
            }
        }
    }
}
