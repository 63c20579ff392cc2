/*
 * Holds a target and a kind, and run picks one of nine actions by kind, casting target to the type
 * that action needs.
 */
package app.callbacks

import android.content.Intent
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.analytics.Analytics
import app.dialog.MainPresenter
import app.playback.PlaybackTask
import app.player.PlaybackController
import app.velvevia.TabataPlayer
import com.pushwoosh.inapp.view.RichMediaWebActivity
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.splash.SplashActivity
import bellefen.browse.BaseSearchActivity

class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        // A target of the wrong type for its kind throws ClassCastException, and any kind outside
        // 0 to 7 takes the SplashActivity branch.
        when (kind) {
            0 -> PlayerSession.runPending(target as PlayerSession)
            1 -> (target as PlaybackTask).execute()
            2 -> RichMediaWebActivity.d(target as RichMediaWebActivity)
            3 -> {
                val activity = target as BaseSearchActivity
                val index = BaseSearchActivity.DEFAULT_INDEX
                // 8 = View.GONE
                (activity.findCachedView(R.id.welcomeScreenLayout) as FrameLayout).visibility = 8
                Analytics.instance.trackOverlayClosed()
            }
            4 -> {
                val fragment = target as BaseCreateFragment
                val state = BaseCreateFragment.initialBpmState
                val view = fragment.findViewCached(R.id.createBpmViewPager) as ViewPager
                // Slides the pager down by its own height while fading it out; the null listener
                // drops any listener left on this view's animator by an earlier animation.
                view.animate().translationY(view.height.toFloat()).alpha(0.0f).setListener(null)
            }
            5 -> {
                val activity = target as MainActivity
                val mode = MainActivity.DEFAULT_MODE
                (activity.getPresenter() as MainPresenter).openOnboarding()
            }
            6 -> PlaybackController.onScheduledUpdate(target as PlaybackController)
            7 -> TabataPlayer.onFinished(target as TabataPlayer)
            else -> {
                val activity = target as SplashActivity
                val mode = SplashActivity.DEFAULT_MODE
                // With these flags MainActivity starts as a fresh task, so the splash screen is
                // not left behind to go back to.
                val intent = Intent(activity, MainActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.flags = 268468224
                // MainActivity receives false for prompt_migration_key.
                intent.putExtra("prompt_migration_key", false)
                activity.startActivity(intent)
                // Must follow startActivity so that the slide animations apply to that transition.
                activity.overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
            }
        }
    }
}
