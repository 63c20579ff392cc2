package app.download

class ConnectivityMapper(
    private val showNotConnected: () -> Unit,
    private val showWifiNotConnected: () -> Unit,
    private val cellularAllowed: Boolean,
    private val showCellularAlert: () -> Unit,
) : B7.e<J1.a_2, x7.i_2<Boolean>> {
    /**
     * A new ConnectivityCheck is built for each connectivity value, so every change reruns the
     * checks and may show prompts again.
     */
    override fun apply(connectivity: J1.a_2): x7.i_2<Boolean> =
        J7.a_2(
            ConnectivityCheck(
                showNotConnected,
                connectivity,
                showWifiNotConnected,
                cellularAllowed,
                showCellularAlert,
            )
        )
}
