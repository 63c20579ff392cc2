package app.browse

import stubs.server.BackendServer
import java.net.BindException

/** Starts the local backend on 8089, waiting while another test run on this machine holds the port. */
fun startBackend(): BackendServer {
    repeat(600) {
        try {
            return BackendServer.start(8089)
        } catch (e: BindException) {
            Thread.sleep(500)
        }
    }
    return BackendServer.start(8089)
}
