/*
 * Opens each side screen as a real activity and checks what it shows or starts. The checks cover
 * the About and Support titles, the intents behind the two support buttons, and the local help
 * page in the web view. The player service is bound before each test, because the app connects to
 * it when its first activity is created.
 */
package com.meldavik.bellefen.feature.main.side

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.side.aboutus.AboutUsActivity
import com.meldavik.bellefen.feature.main.side.howtouse.HowToUseWebActivity
import com.meldavik.bellefen.feature.main.side.support.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import app.bindPlayerService
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About, Support and How to use, as the drawer opens them. */
@RunWith(RobolectricTestRunner::class)
class SideScreensTest {

    @Before
    fun bindPlayer() = bindPlayerService(RuntimeEnvironment.getApplication())

    @Test
    fun aboutUsShowsItsTitle() {
        val activity: Activity = Robolectric.setupActivity(AboutUsActivity::class.java)
        assertEquals("About us", activity.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
    }

    @Test
    fun supportButtonsOpenMailAndTheWebsite() {
        val activity: Activity = Robolectric.setupActivity(SupportActivity::class.java)
        assertEquals("Support", activity.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())

        // The email button starts an ACTION_VIEW with a mailto URI.
        activity.findViewById<TextView>(R.id.emailButton)!!.performClick()
        // The shadow keeps a queue of started activities; nextStartedActivity takes the next
        // intent from it.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto", mail.data!!.scheme)

        // Butterknife lets one click through at a time, until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.websiteButton)!!.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The website is the one host the app talks to.
        assertEquals(Uri.parse(activity.getString(R.string.server_url)), web.data)
    }

    @Test
    fun howToUseLoadsTheLocalPage() {
        val activity = Robolectric.setupActivity(HowToUseWebActivity::class.java)
        val webView = activity.findViewById<WebView>(R.id.webview)!!
        // The shadow WebView records the last URL requested, which the test reads here.
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("file:///android_asset/how_to_use.html", url)
        // JavaScript is enabled on the web view that shows the page.
        assertTrue(webView.settings.javaScriptEnabled)
        // Reads the very asset the URL names, to show that the file is packaged and is the help
        // page.
        val page = activity.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()
        assertTrue(page.contains("<h1>How to use</h1>"))
    }
}
