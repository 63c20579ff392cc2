/*
 * Maps a raw Algolia search JSON to AlgoliaSearchResponseModel. page and nbPages are read with
 * optInt, giving 0 when missing. The same hits array is parsed twice, once for tracks and once for
 * albums and videos.
 */
package app.algolia

import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaSearchResponseModel
import org.json.JSONObject

object SearchResponseMapper : (JSONObject) -> AlgoliaSearchResponseModel {

    override fun invoke(response: JSONObject): AlgoliaSearchResponseModel {

        return AlgoliaSearchResponseModel(
            response.optInt("page"),
            response.optInt("nbPages"),
            AlgoliaResponseParser.parseTellanixTracks(response),
            AlgoliaResponseParser.parseAlbumsAndVideos(response)
        )
    }

}
