package app.download

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** The downloads fetch already knows -> prepareDownloads for the downloadable (as DispatchFunction kind 0). */
class DownloadableRequestMapper(
    private val downloadable: Downloadable,
    private val kind: Int,
) : Function<List<Download>, ObservableSource<List<Pair<Request, Error>>>> {
    override fun apply(downloads: List<Download>): ObservableSource<List<Pair<Request, Error>>> =
        DownloadSyncManager.prepareDownloads(downloadable, downloads)
}
