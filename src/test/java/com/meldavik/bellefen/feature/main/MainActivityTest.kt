/*
 * Drives MainActivity for a signed-in user against a local backend. The screen keeps the session,
 * switches between the home and my-music fragments, and opens each drawer screen. On logout it
 * drops the token and returns to onboarding. @Before resets shared static state (reachability, the
 * HTTP cache, the stored session) and binds the player service, since these outlive a single test
 * in the same process. Started activities are read from the shadow application's queue, and each
 * read takes the next intent.
 */
package com.meldavik.bellefen.feature.main

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.bindPlayerService
import app.browse.signIn
import com.google.android.material.navigation.NavigationView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.side.aboutus.AboutUsActivity
import com.meldavik.bellefen.feature.main.side.settings.SettingsActivity
import com.meldavik.bellefen.feature.main.side.support.SupportActivity
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer

/** The main screen of a signed-in user: tabs, the drawer's screens, and logging out. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: BackendServer
    /**
     * A getter, so each use reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = BackendServer.start(8089)
        NetworkReachability.markReachable()
        bindPlayerService(app)
        // Gives the device a fixed ANDROID_ID for any code that reads it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        NetworkClient.httpClient.cache?.evictAll()
        // With the stored session cleared, the signed-in state comes only from server.signIn
        // inside each test.
        NetworkTokenManager.clearSession()
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the main looper again and again for ms milliseconds of wall time, 20 ms apart. This
     * lets work posted later from other threads, such as network replies, be delivered; a single
     * idle() would run only what was already queued.
     */
    private fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the next intent the app started, or null when none is queued; each call consumes
     * one.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun signedInUserSwitchesTabsOpensTheDrawerScreensAndLogsOut() {
        val account = Account(31, "main@example.com", "secret1")
        server.signIn(account)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // A signed-in start keeps the session and stays on the main screen.
        assertTrue(NetworkTokenManager.hasToken())
        // Nothing was started, so the start did not redirect to another screen.
        assertNull(started())
        val fragments = activity.supportFragmentManager
        assertNotNull(fragments.findFragmentByTag("TAG_HOME_FRAGMENT"))

        activity.findViewById<View>(R.id.compoundButtonMyMusic)!!.performClick()
        idle()
        assertTrue(fragments.findFragmentByTag("TAG_MY_MUSIC_FRAGMENT")!!.isVisible)
        activity.findViewById<View>(R.id.compoundButtonExplore)!!.performClick()
        idle()
        assertTrue(fragments.findFragmentByTag("TAG_HOME_FRAGMENT")!!.isVisible)

        val menu = activity.findViewById<NavigationView>(R.id.navigationView)!!.menu
        // Each drawer item must start its own screen. started() consumes every intent, so each
        // check sees only the launch from its own item.
        for ((id, screen) in listOf(R.id.nav_settings to SettingsActivity::class.java,
                R.id.nav_about to AboutUsActivity::class.java, R.id.nav_support to SupportActivity::class.java)) {
            menu.performIdentifierAction(id, 0)
            assertEquals(screen.name, started()!!.component!!.className)
        }

        menu.performIdentifierAction(R.id.nav_logout, 0)
        // Idled so that the onboarding launch and the token clearing have run before the asserts.
        idle()
        assertEquals(OnboardingActivity::class.java.name, started()!!.component!!.className)
        assertFalse(NetworkTokenManager.hasToken())
    }
}
