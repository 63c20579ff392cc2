/*
 * Decides once whether a download may go ahead and emits a single Boolean into a Single. It first
 * requires the shared reachability state to be Reachable, then branches on the connection type.
 * Wi-Fi and Ethernet pass, mobile data is subject to the user's cellular settings and the caller's
 * cellularAllowed flag, and any other type fails. Each refusal invokes one of the three UI
 * callbacks before false is emitted, while a pass invokes none.
 */
package app.download

import android.net.ConnectivityManager
import app.async.NetworkReachability
import app.async.ReachabilityState
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import settings.SettingsPrefs

class ConnectivityCheck(
    private val showNotConnected: () -> Unit,
    private val connectivity: Connectivity,
    private val showWifiNotConnected: () -> Unit,
    private val cellularAllowed: Boolean,
    private val showCellularAlert: () -> Unit,
) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val shouldProceed: Boolean

        // The current value of the shared reachability subject is read here, so the connection
        // type is looked at only when that state is Reachable.
        if (NetworkReachability.stateSubject.value == ReachabilityState.Reachable) {
            shouldProceed =
                when (connectivity.type()) {
                    ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> true
                    ConnectivityManager.TYPE_MOBILE -> {
                        // On mobile data the user's cellular settings decide; a refusal emits once and stops.
                        var skip = false

                        if (SettingsPrefs.getUseCellularData().value == false) {
                            showWifiNotConnected.invoke()
                            emitter.onSuccess(false)
                            skip = true
                        }

                        // This runs only when the cellular-data refusal did not fire, so at most
                        // one callback runs. The alert applies when the user asked to be warned
                        // about cellular use and the caller has not already allowed it.
                        if (!skip &&
                            SettingsPrefs.getAlertCellularUse().value == true &&
                            !cellularAllowed
                        ) {
                            showCellularAlert.invoke()
                            emitter.onSuccess(false)
                            skip = true
                        }

                        // This return leaves subscribe itself and skips the final onSuccess, so
                        // the Single is not signalled a second time.
                        if (skip) return
                        true
                    }
                    else -> {
                        showNotConnected.invoke()
                        false
                    }
                }
        } else {
            shouldProceed = false
            showNotConnected.invoke()
        }
        emitter.onSuccess(shouldProceed)
    }
}
