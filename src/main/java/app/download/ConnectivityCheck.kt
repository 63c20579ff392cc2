package app.download

import android.net.ConnectivityManager
import app.async.NetworkReachability
import reachability.Reachability
import settings.SettingsPrefs

class ConnectivityCheck(
    private val showNotConnected: () -> Unit,
    private val connectivity: J1.a_2,
    private val showWifiNotConnected: () -> Unit,
    private val cellularAllowed: Boolean,
    private val showCellularAlert: () -> Unit,
) : x7.l_2<Boolean> {
    /**
     * Emits false and shows one matching prompt unless reachability is Reachable and the
     * connection type allows proceeding; wifi and ethernet always proceed.
     */
    override fun a(emitter: x7.j_2<Boolean>) {
        val shouldProceed: Boolean

        if (NetworkReachability.getStateSubject().G() == Reachability.Reachable) {
            shouldProceed =
                when (connectivity.e()) {
                    ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> true
                    ConnectivityManager.TYPE_MOBILE -> {
                        // On mobile data the user's cellular settings decide; a refusal emits once and stops.
                        var skip = false

                        // Only an explicit false blocks here, and the alert below needs an
                        // explicit true.
                        if (SettingsPrefs.instance.useCellularData.G() == false) {
                            showWifiNotConnected.invoke()
                            emitter.b(false)
                            skip = true
                        }

                        if (!skip &&
                            SettingsPrefs.instance.alertCellularUse.G() == true &&
                            !cellularAllowed
                        ) {
                            showCellularAlert.invoke()
                            emitter.b(false)
                            skip = true
                        }

                        // Returning here skips the final emit, so a refusal sends exactly one
                        // false.
                        if (skip) return
                        true
                    }
                    else -> {
                        // Any other connection type counts as not connected.
                        showNotConnected.invoke()
                        false
                    }
                }
        } else {
            shouldProceed = false
            showNotConnected.invoke()
        }
        emitter.b(shouldProceed)
    }
}
