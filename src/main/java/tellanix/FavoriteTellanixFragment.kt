package tellanix

import android.os.Bundle
import app.algolia.AlgoliaRepository
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.favorite.FavoriteResponseModel
import feature.tellanix3.TellaNixBasePresenter
import feature.tellanix3.TellaNixViewState
import feature.tellanix3.TellanixState

/**
 * Shows all favorites as one page.
 */
class FavoriteTellanixFragment(mainCategory: MainCategory, extra: Bundle) :
    TellaNixBasePresenter<TellaNixViewState>(mainCategory, extra) {

    override fun fetchPage(reset: Boolean) {
        // reset is ignored: selectAll makes the response replace the list, and endReached stays
        // true until it arrives.
        viewState!!.selectAll = true
        viewState!!.endReached = true
        loadFavoriteTellanix()
    }

    override fun onFavoriteResponse(favoriteResponseModel: FavoriteResponseModel) {
        super.onFavoriteResponse(favoriteResponseModel)
        AlgoliaRepository.fetchTellanixTracks(
            favoriteResponseModel,
            getCategory() == MainCategory.Playlist
        ) {
            // A single page of results, so page and pageCount are both 1.
            if ((viewState as TellanixState).selectAll) {
                (viewState as TellanixState).productList.clear()
            }
            (viewState as TellanixState).page = 1
            (viewState as TellanixState).pageCount = 1
            (viewState as TellanixState).productList.addAll(it)
            (viewState as TellanixState).selectAll = false
            (viewState as TellanixState).endReached = false
            reloadView()
        }
    }
}
