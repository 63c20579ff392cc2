package feature.tellanix

import app.algolia.NetworkClient as NetworkHelper
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixResponseModel

/**
 * A forced load (true) skips the cache. Otherwise a cached tellanix response may be served.
 */
class TellanixRefreshAction(private val presenter: ClickmixesPresenter) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        presenter.executeCall(
            NetworkHelper.createService(TellaNixApi::class.java).getClickMixes(),
            GetTellanixResponseModel::class.java,
            showLoading = !p1
        )
    }
}
