/*
 * Checks track previews against the stub backend without real audio output. Before each test, the
 * player's RenderersFactory is replaced by one renderer that records the formats it is offered and
 * reports each one as unsupported, so loading the sample can be seen without decoding it. The test
 * toggles a preview on, waits until a format has been recorded, then toggles it off. It checks the
 * active flags and the PlaylistEntity events posted on the bus.
 */
package app.playback

import android.os.Looper
import app.TestHost
import app.browse.startBackend
import app.bus.EventBus2
import app.event.model.PlaylistEntity
import app.player.PlaybackController
import com.google.android.exoplayer2.BaseRenderer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.RenderersFactory
import com.google.gson.Gson
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class PlaybackManagerTest {
    private lateinit var server: BackendServer

    /** Formats the player offered the device stand-in: what it loaded from the sample URL. */
    private val formats = ArrayList<Format>()

    @Before
    fun start() {
        server = startBackend()
        // Installed before any playback, so the player built for the preview uses this renderer.
        PlaybackController.renderersFactory = RenderersFactory { _, _, _, _, _ ->
            arrayOf(object : BaseRenderer(C.TRACK_TYPE_AUDIO) {
                override fun getName() = "NoDeviceRenderer"
                override fun supportsFormat(format: Format): Int {
                    formats.add(format)
                    // Refusing the format means nothing is decoded or played; the offer itself
                    // shows that the sample was fetched and parsed.
                    return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE)
                }
                override fun render(positionUs: Long, elapsedRealtimeUs: Long) {}
                // The renderer reports ready and ended at once, so it never holds playback back.
                override fun isReady() = true
                override fun isEnded() = true
            })
        }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun previewPlaysTheSampleUrlAndStops() {
        val events = ArrayList<PlaylistEntity>()
        EventBus2.observe(PlaylistEntity::class.java).subscribe { events.add(it) }
        val track = Gson().fromJson("""{"product_entity_id":101,"track_no":2,"name":"Second Wind","bpm":136}""", AlgoliaAlbumTrack::class.java)
        // The preview URL is built from product_entity_id and track_no.
        assertEquals("http://127.0.0.1:8089/light/V1/download/sample/product/101/track/2", track.previewUrl)

        PlaybackManager.toggle(track.previewUrl, 7, 0, 1)
        // isActive matches the URL and all three numbers, while isActiveGroup looks only at the
        // first two.
        assertTrue(PlaybackManager.isActive(track.previewUrl, 7, 0, 1))
        assertTrue(PlaybackManager.isActiveGroup(7, 0))
        // Allows up to 500 rounds of idling plus a 10 ms sleep, about 5 s, for the load that runs
        // off the main thread.
        repeat(500) {
            if (formats.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        // The served sample (8 kHz mono WAV) was fetched and read
        assertEquals(8000, formats.first().sampleRate)
        assertEquals(1, formats.first().channelCount)

        PlaybackManager.toggle(track.previewUrl, 7, 0, 1) // a second tap on the same row stops it
        // After the stop, the whole group is inactive.
        assertFalse(PlaybackManager.isActiveGroup(7, 0))
        // Both toggles post an event, and each is equal to PlaybackEvent(7, 0, 1).
        assertEquals(listOf(PlaybackEvent(7, 0, 1), PlaybackEvent(7, 0, 1)), events.map { it.event })
    }
}
