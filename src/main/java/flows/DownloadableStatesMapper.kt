/*
 * Passes the connectivity result and the downloadable to
 * DownloadSyncManager.downloadStatesAfterCheck, whose Single of request and error pairs becomes
 * the next stage of the flow.
 */
package flows

import app.download.DownloadSyncManager
import app.download.Downloadable
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** A confirmed connection -> the download flow of the downloadable. */
class DownloadableStatesMapper(
    private val downloadable: Downloadable,
    private val kind: Int,
) : Function<Boolean, SingleSource<List<Pair<Request, Error>>>> {
    override fun apply(connected: Boolean): SingleSource<List<Pair<Request, Error>>> =
        DownloadSyncManager.downloadStatesAfterCheck(downloadable, connected)
}
