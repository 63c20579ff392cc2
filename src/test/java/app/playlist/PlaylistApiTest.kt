package app.playlist

import app.algolia.NetworkClient
import app.async.NetworkReachability
import com.google.gson.JsonParser
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.album.AlbumTrack
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackType
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
import com.meldavik.bellefen.core.network.model.playlist.PlaylistRequestModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Account
import stubs.server.BackendServer

/** Playlists built from the models go to the backend and come back as the models (POST, GET, PUT). */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.TestHost::class)
class PlaylistApiTest {
    private lateinit var server: BackendServer
    private lateinit var account: Account
    private val api get() = NetworkClient.createService(PlaylistApi::class.java)

    @Before
    fun start() {
        server = BackendServer.start(8089)
        account = Account(31, "pia@example.com", "secret1")
        server.accounts[account.email] = account
        NetworkReachability.markReachable()
        NetworkClient.httpClient.cache?.evictAll()
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret1")).execute().isSuccessful)
    }

    @After
    fun stop() = server.stop()

    private fun albumTrack(album: Int, no: Int, bpm: Int, runtime: Int) =
        NetworkClient.gson.fromJson("""{"product_entity_id":$album,"track_no":$no,"bpm":$bpm,"runtime":$runtime}""", AlbumTrack::class.java)

    @Test
    fun createReadAndRenameAPlaylist() {
        val first = albumTrack(101, 2, 136, 200).apply { position = 5 }
        val second = albumTrack(101, 1, 128, 184)
        val created = api.createPlaylist(PlaylistRequestModel("Morning", listOf(first, second))).execute().body()!!
        val stored = account.playlists[created.id]!!
        assertEquals("Morning", stored["name"])
        val tracks = stored["tracks"] as List<*>
        assertEquals(listOf(2, 1), tracks.map { (it as Map<*, *>)["track_no"] })
        assertEquals(5, (tracks[0] as Map<*, *>)["gap"])

        val read = api.getPlaylists().execute().body()!!.single()
        assertEquals(MainCategory.Playlist, read.category)
        assertEquals(listOf(TrackType.ALBUM, TrackType.ALBUM), read.tracks.map { it.type })
        assertEquals("Second Wind", read.tracks[0].title)
        assertEquals(5, read.tracks[0].position)
        assertEquals(384, read.totalRuntime)

        assertEquals(200, api.updatePlaylist(read.id, PlaylistRequestModel("Evening", read.tracks)).execute().code())
        assertEquals("Evening", account.playlists[created.id]!!["name"])
        assertEquals(2, (account.playlists[created.id]!!["tracks"] as List<*>).size)
    }

    @Test
    fun aChangedTempoScalesTheRuntimeSent() {
        api.createPlaylist(PlaylistRequestModel("Fast", listOf(albumTrack(101, 1, 128, 184)))).execute()
        val track = api.getPlaylists().execute().body()!!.single().tracks.single()
        track.overrideTempo = 256
        val body = JsonParser.parseString(NetworkClient.gson.toJson(PlaylistRequestModel("Fast", listOf(track)))).asJsonObject
        val sent = body.getAsJsonObject("playlist").getAsJsonArray("tracks")[0].asJsonObject
        // runtime * (overrideTempo / bpm) in whole numbers: 184 * (256 / 128)
        assertEquals(368, sent.get("runtime").asInt)
        assertEquals(256, sent.get("bpm")?.asInt ?: sent.get("tempo").asInt)
    }
}
