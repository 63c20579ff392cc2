/*
 * Shows the user's favourite tracks as a single page: fetchPage loads favourites, and when they
 * arrive the matching tracks are fetched and replace the list.
 */
package tellanix

import android.os.Bundle
import app.algolia.AlgoliaRepository
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.favorite.FavoriteResponseModel
import feature.tellanix3.TellaNixBasePresenter
import feature.tellanix3.TellanixState

class FavoriteTellanixFragment(mainCategory: MainCategory, extra: Bundle) :
    TellaNixBasePresenter<TellanixState>(mainCategory, extra) {

    override fun fetchPage(reset: Boolean) {
        viewState!!.selectAll = true
        viewState!!.endReached = true
        loadFavoriteTellanix()
    }

    override fun onFavoriteResponse(favoriteResponseModel: FavoriteResponseModel) {
        super.onFavoriteResponse(favoriteResponseModel)
        // The callback clears the list when selectAll is set, as fetchPage leaves it, then fixes
        // page and pageCount to 1 so the favourites count as one page.
        AlgoliaRepository.fetchTellanixTracks(
            favoriteResponseModel,
            category == MainCategory.Playlist
        ) {
            if (viewState.selectAll) {
                viewState.productList.clear()
            }
            viewState.page = 1
            viewState.pageCount = 1
            viewState.productList.addAll(it)
            viewState.selectAll = false
            viewState.endReached = false
            reloadView()
        }
    }
}
