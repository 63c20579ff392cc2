package app.download

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Steps of DownloadSyncManager's connectivity-checked flows. */
object FlowMappers {
    /** Starts the downloads of every item of the list; emits each one's enqueue result. */
    @JvmField
    val forDownloadable = Function<List<Downloadable>, ObservableSource<List<Pair<Request, Error>>>> { list ->
        Observable.fromIterable(list).flatMapSingle { DownloadSyncManager.downloadStatesFor(it) }
    }

    /** After the connectivity checks passed, the reconnect confirmation. */
    @JvmField
    val afterConnectivity = Function<Boolean, SingleSource<Boolean>> { DownloadSyncManager.wifiReconnectFlow(it) }
}
