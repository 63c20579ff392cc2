/*
 * Handles taps on the main screen's drawer menu. Each tap first closes the drawer from the start
 * edge. It then opens the matching screen or, for log out, asks the main presenter to open
 * onboarding.
 */
package com.meldavik.bellefen.feature.main

import android.content.Intent
import android.view.MenuItem
import androidx.core.view.GravityCompat
import app.analytics.AnalyticsDispatcher
import app.dialog.MainPresenter
import app.playback.events.ScreenName
import com.google.android.material.navigation.NavigationView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.side.aboutus.AboutUsActivity
import com.meldavik.bellefen.feature.main.side.howtouse.HowToUseWebActivity
import com.meldavik.bellefen.feature.main.side.settings.SettingsActivity
import com.meldavik.bellefen.feature.main.side.support.SupportActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import kotlinx.android.synthetic.main.activity_main.drawerLayout

/** The drawer's items: subscription, settings, about, support, how to use, log out. */
class DrawerMenuHandler(private val activity: MainActivity) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer is closed before the id is checked, so it also closes for an item this
        // handler does not know.
        activity.drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_subscription -> {
                SubscriptionActivity.start(activity, false)
                AnalyticsDispatcher.logScreen(ScreenName.Profile, null)
            }
            R.id.nav_settings -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            R.id.nav_about -> activity.startActivity(Intent(activity, AboutUsActivity::class.java))
            R.id.nav_support -> activity.startActivity(Intent(activity, SupportActivity::class.java))
            R.id.nav_how_to_use -> activity.startActivity(Intent(activity, HowToUseWebActivity::class.java))
            // The cast requires the activity's presenter to be a MainPresenter; any other
            // presenter type throws ClassCastException here.
            R.id.nav_logout -> (activity.presenter as MainPresenter).openOnboarding()
            else -> return false
        }
        // Every listed item ends here with true, which tells NavigationView the selection was
        // handled; unknown ids have already returned false.
        return true
    }
}
