/*
 * Loads a category's tracks page by page from AlgoliaRepository into the shared view state.
 * fetchPage sets the flags and issues the request. onAlgoliaResponse later receives the result,
 * clears the list first when the fetch was a reset, stores page and total, appends the tracks and
 * redraws. endReached stays true between the request and the response.
 */
package tellanix

import android.os.Bundle
import app.algolia.AlgoliaRepository
import com.meldavik.bellefen.core.network.model.algolia.response.AlgoliaTellanixResponseModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import feature.tellanix3.TellaNixBasePresenter
import feature.tellanix3.TellanixState
import net.dralafen.Subscribe

class AlgoliaTellanixFragment(mainCategory: MainCategory, extra: Bundle,private val tellanixId: Int) :
    TellaNixBasePresenter<TellanixState>(mainCategory, extra) {

    override fun fetchPage(reset: Boolean) {
        viewState!!.endReached = true
        viewState!!.selectAll = reset
        if(reset){
            // With page -1, the request below asks for page 0; later calls ask for the page after
            // the one last returned.
            viewState!!.page=-1
        }
        loadFavoriteTellanix()
        // The !! throws if no subscription id has been set.
        val integer = subscriptionId!!
        AlgoliaRepository.fetchProductsByCategory(
            integer,
            this.tellanixId.toString(),
            this.viewState!!.page + 1,
            category == MainCategory.Playlist
        )
    }

    @Subscribe
    fun onAlgoliaResponse(searchResults: AlgoliaTellanixResponseModel) {
        // selectAll carries the reset flag from fetchPage, so only a reset replaces the list
        // instead of appending to it.
        if (this.viewState!!.selectAll) {
            this.viewState!!.productList.clear()
        }
        this.viewState!!.page = searchResults.page
        this.viewState!!.pageCount = searchResults.total
        this.viewState!!.productList.addAll(searchResults.tracks)
        this.viewState!!.selectAll = false
        this.viewState!!.endReached = false
        this.reloadView()
    }

}
