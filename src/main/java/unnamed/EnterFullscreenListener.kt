/*
 * Handles a click that takes the player out of fullscreen. It clears the system UI flags, shows
 * the action bar and sets the button icon to ic_fullscreen_exit. It then shows the inline
 * PlayerView, hides the fullscreen one and locks portrait when forcePortrait is set.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player
import com.meldavik.bellefen.R

class EnterFullscreenListener(
    private val activity: AppCompatActivity,
    private val normalScreenButton: ImageView,
    private val playerView: PlayerView,
    private val playerViewFullscreen: PlayerView,
    private val player: Player,
    private val forcePortrait: Boolean
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.window.decorView.systemUiVisibility = 0

        activity.supportActionBar?.show()

        normalScreenButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_exit))



        playerView.visibility = View.VISIBLE
        playerViewFullscreen.visibility = View.GONE



        // When both arguments are the same view, the player stays attached; otherwise it moves to
        // the inline view and the fullscreen view is detached.
        if (playerViewFullscreen != playerView ) {
            playerView.setPlayer(player) //Обработчик Exit fullscreen
            playerViewFullscreen.setPlayer(null)
        }

        if (forcePortrait) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }
}
