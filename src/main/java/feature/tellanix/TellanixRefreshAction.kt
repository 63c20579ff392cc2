package feature.tellanix

import app.network.NetworkHelper
import com.meldavik.bellefen.core.network.api.TellaNixApi
import com.meldavik.bellefen.core.network.model.tellanix.GetTellanixResponseModel

/**
 * A forced load (true) skips the cache. Otherwise a cached tellanix response may be served.
 */
class TellanixRefreshAction(private val presenter: ClickmixesPresenter) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        presenter.executeCall(
            NetworkHelper.createService(TellaNixApi::class.java).clickMixes,
            GetTellanixResponseModel::class.java,
            useCache = !p1
        )
    }
}
