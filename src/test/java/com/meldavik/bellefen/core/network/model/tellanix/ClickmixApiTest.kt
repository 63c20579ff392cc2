/*
 * Exercises the clickmix request model and the TellaNix API against a local backend, restarted for
 * each test with one logged-in account. The first test checks only the JSON that Gson builds from
 * a request, so it sends nothing. The second drives the server through create, list, two status
 * polls, rename and delete. It checks both the responses and the mixes stored on the account.
 * Logging in during @Before gives the later API calls a session.
 */
package com.meldavik.bellefen.core.network.model.tellanix

import app.TestHost
import app.algolia.NetworkClient
import app.async.NetworkReachability
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.meldavik.bellefen.core.network.api.LoginApi
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.meldavik.bellefen.core.network.model.login.LoginRequestModel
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

@RunWith(RobolectricTestRunner::class)
@Config(application = TestHost::class)
class ClickmixApiTest {
    private lateinit var server: BackendServer
    /**
     * The account the server holds for this test; its verified flag and clickmixes map are read
     * and changed directly by the tests.
     */
    private lateinit var account: Account
    // The app's HTTP cache would answer a repeated GET: each call here goes to the server.
    private val api: TellaNixApi
        get() = NetworkClient.createService(TellaNixApi::class.java).also { NetworkClient.httpClient.cache?.evictAll() }

    @Before
    fun startServer() {
        server = BackendServer.start(8089)
        account = Account(7, "cara@example.com", "secret7")
        server.accounts[account.email] = account
        NetworkReachability.markReachable()
        // Cleared before the login so that no response cached by an earlier test answers it.
        NetworkClient.httpClient.cache?.evictAll()
        // Logs in through the app's own LoginApi; setup stops here if the server rejects the
        // credentials.
        assertTrue(NetworkClient.createService(LoginApi::class.java).login(LoginRequestModel(account.email, "secret7")).execute().isSuccessful)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Builds a track from JSON as the app would receive it, with product_entity_id equal to id.
     * The gap is set afterwards, and null leaves it unset.
     */
    private fun track(id: Int, bpm: Int, gap: Int?): TrackModel =
        Gson().fromJson("""{"id":$id,"product_entity_id":$id,"bpm":$bpm}""", TellanixTrack::class.java).also { it.gap = gap }

    @Test
    fun theRequestCarriesEachTrackWithItsPlaceTempoAndGap() {
        // A track picked from the search carries its clickmix track id as product_entity_id (trackNo here).
        val picked = Gson().fromJson("""{"parentId":2000,"product_entity_id":2003,"bpm":128}""", AlgoliaTellanixTrack::class.java).also { it.gap = 5 }
        // Three tracks: the first without a gap, the second with gap 3, and the search pick last.
        // Their places in the list become their sort_order below.
        val request = CreateTellaNixRequestModel("Run", 2, arrayListOf(track(2001, 124, null), track(2002, 118, 3), picked), true)
        val json = JsonParser.parseString(Gson().toJson(request)).asJsonObject
        val mix = json.getAsJsonObject("tellanix")
        assertEquals("Run", mix.get("name").asString)
        assertEquals(2, mix.get("tellanix_album_art_id").asInt)
        val second = mix.getAsJsonArray("tracks")[1].asJsonObject
        // sort_order is the zero-based list position, so the second track gets 1 and keeps its bpm
        // of 118 and gap of 3.
        assertEquals(listOf(2002, 118, 1, 3), listOf("product_entity_id", "bpm", "sort_order", "gap").map { second.get(it).asInt })
        val third = mix.getAsJsonArray("tracks")[2].asJsonObject
        // For the picked track the request sends product_entity_id 2003, not parentId 2000, with
        // sort_order 2.
        assertEquals(listOf(2003, 128, 2, 5), listOf("product_entity_id", "bpm", "sort_order", "gap").map { third.get(it).asInt })
        // A null gap is left out of the JSON rather than written as null, since Gson skips null
        // fields by default.
        assertTrue(mix.getAsJsonArray("tracks")[0].asJsonObject.get("gap") == null)
        assertTrue(json.get("generated").asBoolean)
    }

    @Test
    fun aVerifiedAccountCreatesAClickmixThatGeneratesThenIsReady() {
        account.verified = true // test code only
        // A new mix on a verified account comes back in the Generating status.
        val created = api.createTellaNix(CreateTellaNixRequestModel("Run", 1, arrayListOf(track(2001, 120, 3)), true)).execute().body()!!
        assertEquals(TellanixAlbum.Status.Generating, TellanixAlbum.Status.fromValue(created.status))
        assertEquals(listOf("Run"), account.clickmixes.values.map { it.json["name"] })

        val listed = api.clickMixes.execute().body()!!
        assertEquals(listOf(created.id), listed.map { it.id })
        assertEquals(120, listed[0].tracks[0].bpm)
        // While the mix is still generating, the listing reports syncStatus 3.
        assertEquals(3, listed[0].syncStatus)
        // The server finishes a mix after two status polls.
        api.getTellaNixStatus(created.id).execute()
        assertEquals(true, api.getTellaNixStatus(created.id).execute().body())
        // Ready; the app has loaded no verified customer, so a subscription mix shows as locked (5).
        assertEquals(5, api.clickMixes.execute().body()!![0].syncStatus)

        // Tracks and generated are passed as null, and the response is checked only for the new
        // name and art id.
        val renamed = api.updateTellanix(created.id, CreateTellaNixRequestModel("Sprint", 3, null, null)).execute().body()!!
        assertEquals("Sprint", renamed.name)
        assertEquals(3, renamed.tellanixAlbumArtId)
        // Delete answers with the deleted id as a string inside a list, and the server removes the
        // mix from the account.
        assertEquals(listOf(created.id.toString()), api.deleteTellanix(created.id).execute().body())
        assertTrue(account.clickmixes.isEmpty())
    }
}
