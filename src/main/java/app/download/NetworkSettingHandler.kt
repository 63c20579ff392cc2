/*
 * Serves two roles in one class. As a Consumer it switches fetch's global network type between all
 * networks and Wi-Fi only, and as a Predicate it passes only true values.
 */
package app.download

import com.tonyodev.fetch2.NetworkType
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class NetworkSettingHandler :
    Consumer<Boolean>,
    Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it

    override fun accept(it: Boolean) {
        with(
            DownloadSyncManager.fetch,
        ) { setGlobalNetworkType(if (it) NetworkType.ALL else NetworkType.WIFI_ONLY) }
    }

    companion object {
        @JvmField
        val networkTypeUpdater = NetworkSettingHandler()

        @JvmField
        val connectedFilter = NetworkSettingHandler()
    }
}
