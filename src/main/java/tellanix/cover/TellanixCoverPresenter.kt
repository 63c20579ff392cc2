/*
 * Loads cover arts from the Tellanix API and keeps them in the view state. It shows them in the
 * fragment and, on selection, passes the chosen art to the parent presenter.
 */
package tellanix.cover

import app.algolia.NetworkClient
import app.ui.base.BasePresenter
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixArtResponseModel
import net.dralafen.Subscribe

class TellanixCoverPresenter : BasePresenter<TellanixCoverFragment, TellanixCoverState>() {
    override fun createViewState(): TellanixCoverState {
        return TellanixCoverState()
    }

    override fun refreshLifecycleState() {
        executeCall(
            NetworkClient.createService(TellaNixApi::class.java).getTellanixArt(),
            GetTellanixArtResponseModel::class.java,
            null,
            false
        )
    }

    @Subscribe
    fun onTellanixArtResponse(tellanixArtResponseModel: GetTellanixArtResponseModel) {
        // Stored in the view state first, so changeCover can index the same list the adapter
        // displays.
        viewState.covers = tellanixArtResponseModel
        view.showArts(viewState.covers)
    }

    /**
     * position is an adapter index and must be within covers. The parent presenter must be a
     * TellanixChangeCoverParentPresenter, or the cast throws.
     */
    fun changeCover(position: Int) {
        (parentPresenter as TellanixChangeCoverParentPresenter).selectCover(
            viewState.covers[position]
        )
    }
}
