/*
 * Runs one deferred UI action picked by kind, casting target to the type that kind expects; kind 3
 * hides an overlay frame in MainActivity, kind 5 shows an alert on SignInActivity, and the default
 * opens the splash presenter's next screen.
 */
package ui.actions

import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import app.dialog.DialogClickListener
import app.splash.SplashPresenter
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import com.meldavik.bellefen.feature.splash.SplashActivity

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // A kind outside 0 to 5 reaches the default branch, so its target must be a SplashActivity
        // or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                com.google.android.exoplayer2.ui.b_2.g(target as com.google.android.exoplayer2.ui.b_2)
            }
            1 -> {
                (target as com.google.android.exoplayer2.ui.c_2).B()
            }
            2 -> {
                (target as com.pushwoosh.inapp.view.c_2).close()
            }
            // Visibility 8 is View.GONE, so the frame also stops taking layout space; the
            // analytics call runs only after it is hidden.
            3 -> {
                ((target as MainActivity).findCachedViewById(2131362510) as FrameLayout).visibility =
                        8
                Analytics.onOverlayHidden()
            }
            4 -> {
                (target as TimerEditAdapter).e0(0)
            }
            5 -> {
                val signInActivity = target as SignInActivity
                val builder = AlertDialog.Builder(signInActivity)
                builder.i(2131886393)
                builder.d(2131886392)
                builder.setPositiveButton(2131886504, DialogClickListener)
                    .create()
                    .show()
            }
            else -> {
                ((target as SplashActivity).getPresenter() as SplashPresenter).openNextScreen()
            }
        }
    }
}
