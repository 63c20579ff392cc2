/*
 * Turns each connectivity snapshot into a new Single that runs ConnectivityCheck with the stored
 * callbacks and cellularAllowed flag, so it can be handed to flatMapSingle. The check runs again
 * for each subscription to that Single.
 */
package app.download

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleCreate

class ConnectivityMapper(
    private val showNotConnected: () -> Unit,
    private val showWifiNotConnected: () -> Unit,
    private val cellularAllowed: Boolean,
    private val showCellularAlert: () -> Unit,
) : Function<Connectivity, Single<Boolean>> {
    override fun apply(connectivity: Connectivity): Single<Boolean> =
        SingleCreate(
            ConnectivityCheck(
                showNotConnected,
                connectivity,
                showWifiNotConnected,
                cellularAllowed,
                showCellularAlert,
            )
        )
}
