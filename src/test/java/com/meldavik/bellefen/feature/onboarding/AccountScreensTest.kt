/*
 * Exercises the onboarding, sign in, sign up and forgot password screens against a local
 * BackendServer whose accounts map the test fills and inspects. Before each test the server is
 * started, the network is marked reachable and the player service is bound. The device id is fixed
 * to a known value, the HTTP cache is emptied and any stored session is cleared, so no response or
 * token carries over between tests. Each test types into the screen's fields, presses its button
 * and waits for either the next started activity or a visible change. It then checks both the
 * app's state and the server's records.
 */
package com.meldavik.bellefen.feature.onboarding

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.algolia.NetworkClient
import app.algolia.NetworkTokenManager
import app.async.NetworkReachability
import app.bindPlayerService
import app.browse.waitFor
import app.browse.waitForStarted
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.MainActivity
import com.meldavik.bellefen.feature.onboarding.forgotpassword.ForgotPasswordActivity
import com.meldavik.bellefen.feature.onboarding.onboarding.OnboardingActivity
import com.meldavik.bellefen.feature.onboarding.devices.DeviceAuthActivity
import com.meldavik.bellefen.feature.onboarding.signin.SignInActivity
import com.meldavik.bellefen.feature.onboarding.signup.SignUpActivity
import com.meldavik.bellefen.feature.subscription.SubscriptionActivity
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Account
import stubs.server.BackendServer

/** Onboarding, sign in, sign up and forgot password, each against the local backend. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val thisDevice = "robolectric-device"

    @Before
    fun start() {
        // Started on port 8089 for every test and stopped in stop.
        server = BackendServer.start(8089)
        NetworkReachability.markReachable()
        bindPlayerService(app)
        // ANDROID_ID is set to thisDevice, so the device the app registers can be compared with
        // the server's device keys.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, thisDevice)
        // Emptying the cache keeps an earlier test's responses from answering this one.
        NetworkClient.httpClient.cache?.evictAll()
        NetworkTokenManager.clearSession()
    }

    @After
    fun stop() = server.stop()

    /**
     * Types text into the EditText with the given id under this view, failing with !! if it is
     * missing.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun onboardingAdvancesEveryThreeSecondsAndOpensSignInAndSignUp() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(0, pager.currentItem)
        assertTrue("page 1 shows its picture", activity.findViewById<android.widget.ImageView>(R.id.onboarding_image_view)!!.drawable != null)
        // Each waitFor holds until its condition is true and fails with its message otherwise.
        // Together the three checks follow the pager from 0 to 1 to 2 and back to 0.
        waitFor("page 2 not shown") { pager.currentItem == 1 }
        waitFor("page 3 not shown") { pager.currentItem == 2 }
        waitFor("no wrap to page 1") { pager.currentItem == 0 }

        activity.findViewById<View>(R.id.buttonLogIn)!!.performClick()
        // waitForStarted gives the intent of the activity the click started, whose component names
        // the screen.
        assertEquals(SignInActivity::class.java.name, waitForStarted().component!!.className)
        activity.findViewById<View>(R.id.buttonSignUp)!!.performClick()
        assertEquals(SignUpActivity::class.java.name, waitForStarted().component!!.className)
    }

    @Test
    fun signInKeepsTheTokenAndAddsThisDevice() {
        // The account starts with one other device, so a successful sign in should add this device
        // next to it.
        val account = Account(21, "lee@example.com", "secret1")
        account.devices["old1"] = mapOf("device_id" to "old1", "name" to "Old phone")
        server.accounts[account.email] = account
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val root = activity.window.decorView
        val login = activity.findViewById<View>(R.id.buttonLogin)!!
        root.type(R.id.editTextEmail, account.email)
        // With only an email typed, the Log in button stays disabled until a password is entered.
        assertFalse(login.isEnabled)
        root.type(R.id.editTextPassword, "secret1")
        assertTrue(login.isEnabled)
        login.performClick()

        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        assertTrue(NetworkTokenManager.hasToken())
        // old1 is kept and this device is added, giving two keys.
        assertEquals(setOf("old1", thisDevice), account.devices.keys)
    }

    @Test
    fun signInWithTwoOtherDevicesOpensDeviceAuthorizationWithThem() {
        val account = Account(22, "kim@example.com", "secret1")
        // With two other devices already listed, sign in opens device authorization instead of the
        // main screen.
        for (id in listOf("old1", "old2")) account.devices[id] = mapOf("device_id" to id, "name" to "Phone $id")
        server.accounts[account.email] = account
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.window.decorView.type(R.id.editTextEmail, account.email)
        activity.window.decorView.type(R.id.editTextPassword, "secret1")
        activity.findViewById<View>(R.id.buttonLogin)!!.performClick()

        val next = waitForStarted()
        assertEquals(DeviceAuthActivity::class.java.name, next.component!!.className)
        // Both existing devices are passed in "extra_devices", and the server's list is left
        // untouched.
        assertEquals(2, next.getParcelableArrayListExtra<Parcelable>("extra_devices")!!.size)
        assertEquals(setOf("old1", "old2"), account.devices.keys)
    }

    @Test
    fun aWrongPasswordShowsTheBackendsMessageAndAnEmptyEmailKeepsLogInOff() {
        server.accounts["lee@example.com"] = Account(23, "lee@example.com", "secret1")
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.findViewById<View>(R.id.buttonLogIn)!!.performClick()
        // The sign in screen is built from the intent onboarding started.
        val activity = Robolectric.buildActivity(SignInActivity::class.java, waitForStarted()).setup().get()
        val root = activity.window.decorView
        val login = activity.findViewById<View>(R.id.buttonLogin)!!
        // An empty email: the code's answer is its check, which keeps Log in off (it has no text for it).
        root.type(R.id.editTextPassword, "secret1")
        assertFalse(login.isEnabled)

        root.type(R.id.editTextEmail, "lee@example.com")
        root.type(R.id.editTextPassword, "wrong12")
        login.performClick()
        // Earlier tests' account refreshes may show their own dialogs: look for this one among all.
        waitFor("no error dialog") { ShadowDialog.getShownDialogs().any { it.isShowing &&
            it.findViewById<TextView>(android.R.id.message)?.text == "Backend Error: Invalid login or password." } }
        // A rejected login stores no token and starts no activity.
        assertFalse(NetworkTokenManager.hasToken())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signUpCreatesTheCustomerThenOpensTheSubscriptionScreen() {
        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val root = activity.window.decorView
        root.type(R.id.editTextFirstName, "Ada")
        root.type(R.id.editTextLastName, "Byron")
        root.type(R.id.editTextEmail, "ada@example.com")
        root.type(R.id.editTextPassword, "secret1")
        activity.findViewById<View>(R.id.buttonSignUp)!!.performClick()

        assertEquals(SubscriptionActivity::class.java.name, waitForStarted().component!!.className)
        val account = server.accounts["ada@example.com"]!!
        // The server's new account carries the typed first name, lists only this device and is not
        // yet paid.
        assertEquals("Ada", account.firstname)
        assertEquals(setOf(thisDevice), account.devices.keys)
        assertFalse(account.paid)
    }

    @Test
    fun forgotPasswordShowsTheSuccessPanel() {
        server.accounts["max@example.com"] = Account(22, "max@example.com", "secret1")
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        activity.window.decorView.type(R.id.editTextEmail, "max@example.com")
        activity.findViewById<View>(R.id.buttonSendEmail)!!.performClick()

        val success = activity.findViewById<View>(R.id.forgotPasswordSuccessContainer)!!
        waitFor("no success panel") { success.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.forgotPasswordMainContent)!!.visibility)
        // The server records one reset request, for the typed address.
        assertEquals(listOf("max@example.com"), server.passwordResets)
    }
}
