package app.browse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.TestHost
import app.product.video.ProductSheetBuilder
import com.google.android.exoplayer2.ui.PlayerView
import com.meldavik.bellefen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class VideoPlayerTest {

    @Test fun playsTheVideoInlineAndTogglesFullScreen() {
        val controller = Robolectric.buildActivity(BrowseHostActivity::class.java).setup()
        val host = controller.get()
        val url = "http://127.0.0.1:8089/videos/106-main.mp4"
        host.show(ProductSheetBuilder("video", "Circuit Moves", url).buildVideo())
        shadowOf(Looper.getMainLooper()).idle()

        val inline = host.findViewById<PlayerView>(R.id.playerView)!!
        val player = inline.player!!
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        val root = inline.rootView as ViewGroup
        val fullScreen = root.getChildAt(root.childCount - 1) as PlayerView

        // The inline toggle moves the player to the full-screen view, and its toggle back again.
        inline.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!.performClick()
        assertSame(player, fullScreen.player)
        assertNull(inline.player)
        assertEquals(View.VISIBLE, fullScreen.visibility)
        fullScreen.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!.performClick()
        assertSame(player, inline.player)
        assertEquals(View.GONE, fullScreen.visibility)

        controller.pause().stop()
        assertNull(inline.player)
        controller.destroy()
    }
}
