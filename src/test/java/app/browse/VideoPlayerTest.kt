/*
 * Drives the main screen, as a paying subscriber, through the Home categories to the Circuit Moves
 * video page, then taps one entry of its feature list. One test checks the inline player: the
 * media address it loaded, what the local backend serves there, play, the hand-off of the same
 * player to a full-screen view and back, and its release on back. The other checks the chooser
 * that wraps a PDF view intent. Each test starts its own backend before it runs and stops it
 * after.
 */
package app.browse

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** A video product's page in the main screen (Strength & HIIT › Circuit Training › Circuit Moves): its video and its choreography PDF. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = startBackend() }

    @After fun tearDown() { server.stop() }

    /** Opens the video product's page as a subscriber and taps its [feature]. */
    private fun tapFeature(feature: String): MainActivity {
        // The account is marked paid before the main screen opens for it.
        val main = server.openMain(Account(8, "viewer@example.com", "secret").apply { paid = true })
        val albums = main.tapCategories("Strength & HIIT", "Circuit Training")
        waitFor("the video") { albums.adapter!!.itemCount == 2 }
        val video = row(albums, "Circuit Moves")
        // The item count alone does not show that the row can be clicked. Waiting for its click
        // listener keeps the click below from being a no-op.
        waitFor("the video row") { video.hasOnClickListeners() }
        video.performClick()
        // Runs the main looper's pending work, so the page's views exist before its feature list
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        row(main.homePage.findViewById(R.id.videoProductFeatures)!!, feature).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The answer's content type at [address], which the local backend serves. */
    private fun served(address: String) = (URL(address).openConnection() as HttpURLConnection).run { assertEquals(200, responseCode); contentType }

    @Test fun playVideoPlaysTheServedVideoInlineAndTogglesFullScreen() {
        val main = tapFeature("Play Video")
        val inline = main.homePage.findViewById<PlayerView>(R.id.playerView)!!
        val player = inline.player!!
        // The address comes from the player's current media item, so it reflects what was actually
        // loaded.
        val address = player.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals("http://127.0.0.1:8089/videos/106-main.mp4", address)
        assertEquals("video/mp4", served(address))
        val root = inline.rootView as ViewGroup
        // Takes the root's last child as the full-screen view; the cast fails if another kind of
        // view sits last.
        val fullScreen = root.getChildAt(root.childCount - 1) as PlayerView
        inline.findViewById<View>(R.id.exo_play)!!.performClick()
        assertTrue(player.playWhenReady)

        // The inline toggle moves the player to the full-screen view, and its toggle back again.
        inline.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!.performClick()
        // The one player instance moves between the views, so its play state carries over instead
        // of a second player starting.
        assertSame(player, fullScreen.player)
        assertNull(inline.player)
        assertEquals(View.VISIBLE, fullScreen.visibility)
        fullScreen.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!.performClick()
        assertSame(player, inline.player)
        assertEquals(View.GONE, fullScreen.visibility)

        // Back closes the page and releases the player.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The inline view no longer holds a player once the page is gone.
        assertNull(inline.player)
    }

    @Test fun downloadChoreographyOpensTheServedPdf() {
        val main = tapFeature("Download Choreography")
        // The feature does not open the PDF itself. It starts a chooser whose EXTRA_INTENT is a
        // view intent carrying the PDF's address and MIME type.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://127.0.0.1:8089/choreography/106.pdf", view.data.toString())
        assertEquals("application/pdf", view.type)
        // Fetching the same address confirms the backend serves it with the type the intent
        // declares.
        assertEquals("application/pdf", served(view.data.toString()))
    }
}
