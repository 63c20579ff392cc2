/*
 * Handles a click that puts the player into fullscreen. It sets the immersive sticky, hidden
 * navigation and fullscreen UI flags, hides the action bar and swaps which PlayerView is visible.
 * It also locks landscape when forceLandscape is set and moves the player to the fullscreen view;
 * EnterFullscreenListener undoes these changes.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player

class ExitFullscreenListener(
    private val activity: AppCompatActivity,
    private val playerView: PlayerView,
    private val playerViewFullscreen: PlayerView,
    private val forceLandscape: Boolean,
    private val player: Player
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  View.SYSTEM_UI_FLAG_FULLSCREEN
        activity.supportActionBar?.hide()

        playerView.visibility = View.GONE
        playerViewFullscreen.visibility = View.VISIBLE

        if (forceLandscape) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Skipped when both references are the same view, since setting the player and then null
        // would leave that view with no player.
        if (playerView != playerViewFullscreen ) {
            playerViewFullscreen.setPlayer(player)
            playerView.setPlayer(null)
        }
    }

}
