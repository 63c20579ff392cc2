/*
 * Turns Algolia search JSON into lists of album, category and track models with the shared Gson
 * instance, one hit at a time, so a single bad hit is dropped and the rest of the response still
 * parses. Each method reads the "hits" array (parseAlbum reads the whole object as one album) and
 * deserialises each entry. Any entry that throws is reported as an ErrorEvent on EventBus2 with
 * reason 1, then skipped. Albums and tracks are then filtered by attributeSet, and categories are
 * checked against the session customer held by AccountManager.
 */
package app.algolia

import app.async.AccountManager
import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAttribute
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaCategory
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import org.json.JSONArray
import org.json.JSONObject

object AlgoliaResponseParser {

    /**
     * Resolved on first use, so NetworkClient is only initialised when a parse first runs; it is
     * the same Gson, with the same exclusion strategy, that Retrofit uses.
     */
    private val gson: Gson by lazy { NetworkClient.gson }


    /**
     * Reads the whole response as one album and returns a list of zero or one element, so callers
     * can treat it like the hits-based parsers.
     */
    fun parseAlbum(response: JSONObject): ArrayList<AlgoliaAlbumProduct> {

        var album: AlgoliaAlbumProduct? = null
        try {

            album = gson.fromJson(response.toString(), AlgoliaAlbumProduct::class.java)

            // An album with productEntityId 0 is always kept; a non-zero id drops it only when it
            // reports multiple customer categories.
            if (album.productEntityId != 0 && album.hasMultipleCustomerCategories()) {
                album = null
            }
        } catch (e: Exception) {
            val error: AppError
            // In Gson, JsonSyntaxException is a subclass of JsonParseException, so it has to be
            // tested first to get subtype 17 rather than 18.
            if (e is JsonSyntaxException) {
                error = AppError(
                    1, 17,
                    "Data Error: Algolia/Albums", response, e
                )
            } else if (e is JsonParseException) {
                error = AppError(
                    1, 18,
                    "Data Error: Algolia/Albums", response, e
                )
            } else if (e is JsonIOException) {
                error = AppError(
                    1, 19,
                    "Data Error: Algolia/Albums", response, e
                )
            } else {
                error = AppError(
                    1, 1,
                    "Data Error: Algolia/Albums", response, e
                )
            }

            // The error is reported, not rethrown, so the caller just receives an empty list.
            EventBus2.post(ErrorEvent(error))
            album = null
        }

        val albums: ArrayList<AlgoliaAlbumProduct> = if (album != null) arrayListOf(album) else ArrayList()

        return albums
    }

    fun parseAlbumsAndVideos(response: JSONObject): ArrayList<AlgoliaAlbumProduct> {

        val albums = ArrayList<AlgoliaAlbumProduct>()
        // optJSONArray gives null when "hits" is missing or is not an array; the empty fallback
        // makes the loop run zero times and the result empty.
        val results = response.optJSONArray("hits") ?: JSONArray()

        for (i in 0 until results.length()) {

            var result: AlgoliaAlbumProduct? = null
            try {
                // Each hit is turned back into a JSON string for Gson; a hit that is not an object
                // fails here and is reported like any parse error.
                result = gson.fromJson(results.get(i).toString(), AlgoliaAlbumProduct::class.java)

                if (result.productEntityId != 0 && result.hasMultipleCustomerCategories()) {
                    result = null
                }
            } catch (e: Exception) {
                val error: AppError
                if (e is JsonSyntaxException) {
                    error = AppError(
                        1, 17,
                        "Data Error: Algolia/Albums", results.get(i), e
                    )
                } else if (e is JsonParseException) {
                    error = AppError(
                        1, 18,
                        "Data Error: Algolia/Albums", results.get(i), e
                    )
                } else if (e is JsonIOException) {
                    error = AppError(
                        1, 19,
                        "Data Error: Algolia/Albums", results.get(i), e
                    )
                } else {
                    error = AppError(
                        1, 1,
                        "Data Error: Algolia/Albums", results.get(i), e
                    )
                }

                // The error payload is the single failing hit, not the whole response.
                EventBus2.post(ErrorEvent(error))
                result = null
            }

            // Null means the hit either failed to parse or was filtered out above; both are
            // skipped the same way.
            if (result == null) {
                continue
            }

            albums.add(result)
        }

        // Only hits whose attributeSet is ALBUM or VIDEO are kept. Tracks from the same hits are
        // picked up by parseTellanixTracks.
        val albumsAndVideos = ArrayList<AlgoliaAlbumProduct>()
        for (product in albums) {
            if (product.attributeSet == AlgoliaAttribute.ALBUM.value || product.attributeSet == AlgoliaAttribute.VIDEO.value) {
                albumsAndVideos.add(product)
            }
        }

        return ArrayList(albumsAndVideos)
    }


    fun parseCategories(response: JSONObject): ArrayList<AlgoliaCategory> {

        val categories = ArrayList<AlgoliaCategory>()
        val results = response.optJSONArray("hits") ?: JSONArray()

        for (i in 0 until results.length()) {

            var result: AlgoliaCategory? = null
            try {
                result = gson.fromJson(results.get(i).toString(), AlgoliaCategory::class.java)
                // Categories with partnerId 0, or allowed for the customer, are always kept.
                // Otherwise the category survives only if the session customer's categoryIds
                // contain its objectId. Example: partnerId 5, not allowed, objectId 12, customer
                // categoryIds [3, 12] gives kept; no customer gives skipped.
                if (result.partnerId != 0 && !result.isAllowedForCustomer) {

                    // If customerState holds a non-null value of another type, this cast throws
                    // and the hit is reported below with subtype 1.
                    val sessionCustomer = AccountManager.customerState.value as NetworkCustomer?
                    val customerCategories = sessionCustomer?.categoryIds
                    val hasCategory =
                        customerCategories != null && customerCategories.contains(
                            result.objectId
                        )

                    // This continue inside the try skips the category silently, with no error
                    // event.
                    if (sessionCustomer == null || !hasCategory) {
                        //skip category
                        continue
                    }
                }
            } catch (e: Exception) {
                val error: AppError
                if (e is JsonSyntaxException) {
                    error = AppError(
                        1, 17,
                        "Data Error: Algolia/Categories", results.get(i), e
                    )
                } else if (e is JsonParseException) {
                    error = AppError(
                        1, 18,
                        "Data Error: Algolia/Categories", results.get(i), e
                    )
                } else if (e is JsonIOException) {
                    error = AppError(
                        1, 19,
                        "Data Error: Algolia/Categories", results.get(i), e
                    )
                } else {
                    error = AppError(
                        1, 1,
                        "Data Error: Algolia/Categories", results.get(i), e
                    )
                }

                EventBus2.post(ErrorEvent(error))
                result = null
            }

            if (result == null) {
                continue
            }

            categories.add(result)
        }

        return categories
    }


    fun parseTellanixTracks(response: JSONObject): ArrayList<AlgoliaTellanixTrack> {

        val tracks = ArrayList<AlgoliaTellanixTrack>()
        val results = response.optJSONArray("hits") ?: JSONArray()

        for (i in 0 until results.length()) {

            var result: AlgoliaTellanixTrack? = null
            try {

                // Unlike albums and categories, tracks get no customer-based filtering after
                // parsing.
                result = gson.fromJson(results.get(i).toString(), AlgoliaTellanixTrack::class.java)
            } catch (e: Exception) {
                val error: AppError
                if (e is JsonSyntaxException) {
                    error = AppError(
                        1, 17,
                        "Data Error: Algolia/TellanixTrack", results.get(i), e
                    )
                } else if (e is JsonParseException) {
                    error = AppError(
                        1, 18,
                        "Data Error: Algolia/TellanixTrack", results.get(i), e
                    )
                } else if (e is JsonIOException) {
                    error = AppError(
                        1, 19,
                        "Data Error: Algolia/TellanixTrack", results.get(i), e
                    )
                } else {
                    error = AppError(
                        1, 1,
                        "Data Error: Algolia/TellanixTrack", results.get(i), e
                    )
                }

                EventBus2.post(ErrorEvent(error))
                result = null
            }

            if (result == null) {
                continue
            }

            tracks.add(result)
        }

        val tellanixTracks = ArrayList<AlgoliaTellanixTrack>()
        for (tellanixTrack in tracks) {
            // Only TRACK hits are returned; parseAlbumsAndVideos takes the ALBUM and VIDEO hits
            // from the same array.
            if (tellanixTrack.attributeSet == AlgoliaAttribute.TRACK.value) {
                tellanixTracks.add(tellanixTrack)
            }
        }

        return ArrayList(tellanixTracks)
    }
}
