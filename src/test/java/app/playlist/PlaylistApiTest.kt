/*
 * Runs the playlist API against a local stub backend on port 8089: each test adds an account to
 * the server and logs it in. It then creates playlists from album track models and reads the
 * stored JSON straight from the account's map, or reads the playlists back through the API. The
 * tempo test also serializes models with the client's Gson, to check how a set tempo rescales the
 * runtime and BPM that are sent.
 */
package app.playlist

import app.algolia.NetworkClient
import app.async.NetworkReachability
import com.google.gson.JsonParser
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.api.PlaylistApi
import com.meldavik.bellefen.core.network.model.album.AlbumTrack
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumTrack
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.TrackModel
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
    /**
     * The server and account are rebuilt in each start(), so no playlist carries over from one
     * test to the next.
     */
    private lateinit var server: BackendServer
    private lateinit var account: Account
    private val api get() = NetworkClient.createService(PlaylistApi::class.java)

    @Before
    fun start() {
        server = BackendServer.start(8089)
        account = Account(31, "pia@example.com", "secret1")
        server.accounts[account.email] = account
        NetworkReachability.markReachable()
        // Clears the client's HTTP cache so that a response cached in an earlier test can't answer
        // this test's GET.
        NetworkClient.httpClient.cache?.evictAll()
        // The login must succeed before any playlist call, and a failed login fails the test here.
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret1")).execute().isSuccessful)
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds a track from backend-shaped JSON, so only the album, number, BPM and runtime are set.
     */
    private fun albumTrack(album: Int, no: Int, bpm: Int, runtime: Int) =
        NetworkClient.gson.fromJson("""{"product_entity_id":$album,"track_no":$no,"bpm":$bpm,"runtime":$runtime}""", AlbumTrack::class.java)

    @Test
    fun createReadAndRenameAPlaylist() {
        // Position 5 is sent as the track's gap, as the stored "gap" check below shows.
        val first = albumTrack(101, 2, 136, 200).apply { position = 5 }
        val second = albumTrack(101, 1, 128, 184)
        val created = api.createPlaylist(PlaylistRequestModel("Morning", listOf(first, second))).execute().body()!!
        val stored = account.playlists[created.id]!!
        assertEquals("Morning", stored["name"])
        val tracks = stored["tracks"] as List<*>
        // Tracks are stored in the order given, not sorted by track number.
        assertEquals(listOf(2, 1), tracks.map { (it as Map<*, *>)["track_no"] })
        assertEquals(5, (tracks[0] as Map<*, *>)["gap"])

        val read = api.getPlaylists().execute().body()!!.single()
        assertEquals(MainCategory.Playlist, read.category)
        assertEquals(listOf(TrackType.ALBUM, TrackType.ALBUM), read.tracks.map { it.type })
        // The request carried no title, so this one comes back filled in by the backend for album
        // 101, track 2.
        assertEquals("Second Wind", read.tracks[0].title)
        assertEquals(5, read.tracks[0].position)
        // 200 + 184 seconds.
        assertEquals(384, read.totalRuntime)

        // The tracks that were read back are sent again unchanged, so a read model works for an
        // update.
        assertEquals(200, api.updatePlaylist(read.id, PlaylistRequestModel("Evening", read.tracks)).execute().code())
        assertEquals("Evening", account.playlists[created.id]!!["name"])
        assertEquals(2, (account.playlists[created.id]!!["tracks"] as List<*>).size)
    }

    @Test
    fun aChangedTempoScalesTheRuntimeSent() {
        api.createPlaylist(PlaylistRequestModel("Fast", listOf(albumTrack(101, 1, 128, 184)))).execute()
        // The track is read back from the server, so the tempo below is set on a model that the
        // API produced.
        val track = api.getPlaylists().execute().body()!!.single().tracks.single()
        fun sent(track: TrackModel) = JsonParser.parseString(NetworkClient.gson.toJson(PlaylistRequestModel("Fast", listOf(track)))).asJsonObject
            .getAsJsonObject("playlist").getAsJsonArray("tracks")[0].asJsonObject
        track.overrideTempo = 256
        // runtime * overrideTempo / bpm: 184 * 256 / 128
        assertEquals(368, sent(track).get("runtime").asInt)
        // Accepts the tempo under either "bpm" or "tempo", whichever key the serializer writes.
        assertEquals(256, sent(track).get("bpm")?.asInt ?: sent(track).get("tempo").asInt)
        // A slower tempo shortens it in proportion: 184 * 96 / 128, not 0.
        track.overrideTempo = 96
        assertEquals(138, sent(track).get("runtime").asInt)

        // A search result's track sends its own BPM until a tempo is set, then that tempo.
        val found = NetworkClient.gson.fromJson("""{"product_entity_id":101,"track_no":1,"bpm":128,"runtime":184}""", AlgoliaAlbumTrack::class.java)
        assertEquals(128 to 184, sent(found).let { (it.get("bpm") ?: it.get("tempo")).asInt to it.get("runtime").asInt })
        found.overrideTempo = 96
        assertEquals(96 to 138, sent(found).let { (it.get("bpm") ?: it.get("tempo")).asInt to it.get("runtime").asInt })
    }
}
