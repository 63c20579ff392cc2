package app.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionManager
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.BaseRenderer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.decoder.DecoderInputBuffer
import com.google.android.exoplayer2.source.SampleStream
import com.google.gson.Gson
import com.meldavik.bellefen.core.network.model.album.Album
import com.meldavik.bellefen.core.network.model.playlist.Playlist
import com.meldavik.bellefen.feature.main.play.player.BelleFenPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Test side of the player: the device stand-in (a renderer that opens no audio device, so the
 * position follows the clock at the playback speed), the system's media session
 * routing that Robolectric lacks, and small WAV files as downloaded tracks.
 */
object PlayerTestHost {
    private var lastService: org.robolectric.android.controller.ServiceController<BelleFenPlayerService>? = null

    /** Starts the service, connects a RemoteController to it through the media session and returns both. */
    fun connect(): Pair<BelleFenPlayerService, BelleFenPlayerService.RemoteController> {
        PlaybackController.renderersFactory = RenderersFactory { _, _, _, _, _ -> arrayOf(NoDeviceRenderer()) }
        val app = RuntimeEnvironment.getApplication()
        routeSessionsInProcess(app)
        // The status subject is the service's static: the previous test's service stops first.
        lastService?.destroy()
        val serviceController = Robolectric.buildService(BelleFenPlayerService::class.java).create()
        lastService = serviceController
        val service = serviceController.get()
        val name = ComponentName(app, BelleFenPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        var controller: BelleFenPlayerService.RemoteController? = null
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, name, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                controller = BelleFenPlayerService.RemoteController(MediaControllerCompat(app, browser.sessionToken))
            }
        }, null)
        browser.connect()
        shadowOf(Looper.getMainLooper()).idle()
        return service to controller!!
    }

    /** An album of [seconds].size tracks at [bpm] (plus [bpmStep] a track); the tracks whose index is in [downloaded] get a WAV file of their length. */
    fun album(id: Int, bpm: Int, seconds: List<Int>, downloaded: Set<Int>, bpmStep: Int = 0): Album {
        val tracks = seconds.indices.joinToString(",") { i ->
            """{"bpm":${bpm + bpmStep * i},"product_entity_id":$id,"file_name":"$id-${i + 1}.wav","name":"Track ${i + 1}","original_artist":"Artist ${i + 1}","track_no":${i + 1},"runtime":${seconds[i]}}"""
        }
        val album = Gson().fromJson("""{"id":$id,"name":"Album $id","tracks":[$tracks]}""", Album::class.java)
        album.tracks.forEachIndexed { i, track -> if (i in downloaded) writeWav(File(track.getSecret()), seconds[i]) }
        return album
    }

    /** A playlist of downloaded [seconds].size tracks at [bpm]; track i is followed by a gap of [gaps][i] seconds. */
    fun playlist(id: Int, bpm: Int, seconds: List<Int>, gaps: List<Int>): Playlist {
        val tracks = seconds.indices.joinToString(",") { i ->
            """{"id":${i + 1},"playlist_id":$id,"product_entity_id":$id,"track_no":${i + 1},"bpm":$bpm,"runtime":${seconds[i]},"gap":${gaps[i]},""" +
                    """"purchased":true,"name":"Track ${i + 1}","file_name":"$id-${i + 1}.wav","sr_code":"","isrc":""}"""
        }
        val playlist = Gson().fromJson("""{"id":$id,"name":"Playlist $id","tracks":[$tracks]}""", Playlist::class.java)
        playlist.tracks.forEachIndexed { i, track -> writeWav(File(track.getSecret()), seconds[i]) }
        return playlist
    }

    /** The service's ExoPlayer, to read what the engine queued. */
    fun exoPlayer(service: BelleFenPlayerService): ExoPlayer =
            PlaybackController::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service.playbackController) as ExoPlayer

    /** Runs the main looper in 10 ms steps of the clock until [done] holds (the player's own thread works meanwhile). */
    fun until(done: () -> Boolean) {
        repeat(3000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached: " + BelleFenPlayerService.statusSubject.value?.let { "state=${it.state} index=${it.trackIndex} dur=${it.effectiveDurationMillis} pos=${it.effectivePositionMillis} bpm=${it.effectiveBpm} album=${it.playlist?.id}" })
    }

    /** Lets [millis] of the clock pass. */
    fun play(millis: Long) {
        repeat((millis / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
        }
    }

    /** A silent 8 kHz mono 16-bit PCM WAV file. */
    private fun writeWav(file: File, seconds: Int) {
        file.parentFile!!.mkdirs()
        val data = 8000 * 2 * seconds
        DataOutputStream(FileOutputStream(file)).use { out ->
            fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); le32(36 + data); out.writeBytes("WAVEfmt ")
            le32(16); le16(1); le16(1); le32(8000); le32(16000); le16(2); le16(16)
            out.writeBytes("data"); le32(data); out.write(ByteArray(data))
        }
    }

    /** Stand-in for the system's media session service, which Robolectric lacks: a controller's calls reach the session's callback. */
    fun routeSessionsInProcess(context: Context) {
        val manager = context.getSystemService(MediaSessionManager::class.java)
        MediaSessionManager::class.java.getDeclaredField("mService").apply { isAccessible = true }
                .set(manager, proxy<ISessionManager> { m, a -> if (m.name == "createSession") session(a[1] as ISessionCallback) else null })
    }

    private fun session(cb: ISessionCallback): ISession = proxy { m, _ -> if (m.name == "getController") controller(cb) else null }

    private fun controller(cb: ISessionCallback): ISessionController = proxy { m, a ->
        when (m.name) {
            "play" -> cb.onPlay(a[0] as String, 0, 0)
            "next" -> cb.onNext(a[0] as String, 0, 0)
            "sendCommand" -> cb.onCommand(a[0] as String, 0, 0, a[1] as String, a[2] as android.os.Bundle?, a[3] as ResultReceiver?)
        }
        null
    }

    private inline fun <reified T> proxy(crossinline answer: (Method, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
            if (m.name == "asBinder") binder
            else answer(m, a ?: emptyArray()) ?: m.returnType.takeIf { it.isPrimitive && it != Void.TYPE }
                    ?.let { java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(it, 1), 0) }
        } as T
    }

    /**
     * Stands in for the audio device: drops the samples up to the player's own clock, which runs
     * the tracks at the playback speed, and ends a track once it has dropped them all (a player
     * with no renderer ends a track whose length is not read yet at once).
     */
    class NoDeviceRenderer : BaseRenderer(C.TRACK_TYPE_AUDIO) {
        private val buffer = DecoderInputBuffer.newNoDataInstance()
        override fun getName() = "NoDeviceRenderer"
        override fun supportsFormat(format: Format) = RendererCapabilities.create(C.FORMAT_HANDLED)
        override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
            skipSource(positionUs)
            readSource(formatHolder, buffer, SampleStream.FLAG_PEEK or SampleStream.FLAG_OMIT_SAMPLE_DATA)
        }
        override fun isReady() = true
        override fun isEnded() = hasReadStreamToEnd()
    }
}
