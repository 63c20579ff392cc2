/*
 * Coordinates offline downloads through one RxFetch instance and keeps the server's sync list in
 * step with them. init must run first: it builds fetch and registers its listeners, and any member
 * that touches the lateinit field fails before then. The download entry points gate work on a
 * connectivity check and then map downloadables to fetch requests. prepareDownloads reuses
 * requests fetch already holds and enqueues the rest, while cleanupDownloads strips an entity's
 * marker from extras and deletes downloads that no entity still claims. Sync additions wait in
 * pendingSyncItems until a matching IntervalCompletedEvent arrives, but removals are sent at once.
 */
package app.download

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.schedulers.Schedulers

import android.annotation.SuppressLint
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.device.SyncItems
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import common.ItemsMapper
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2rx.RxFetch
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn
import io.reactivex.internal.operators.single.SingleCreate
import retrofit2.Call
import retrofit2.Callback
import app.error.AppError
import app.error.ErrorEvent
import app.bus.EventBus2
import app.events.IntervalCompletedEvent
import app.events.PlayerToggleEvent
import flows.DownloadableStatesMapper
import app.mvp.AppHost
import java.io.IOException
import app.algolia.NetworkClient
import retrofit2.Response
import settings.SettingsPrefs

@SuppressLint("CheckResult")
object DownloadSyncManager {
    /**
     * This is assigned only in init and is also read by DownloadEventListener and
     * NetworkSettingHandler.
     */
    lateinit var fetch: RxFetch

    /**
     * Both reconnect flows ignore their Boolean argument, which exists only to fit flatMapSingle.
     * Each returns a new Single built over StorageSpaceChecker.INSTANCE.
     */
    @JvmStatic
    fun wifiReconnectFlow(it: Boolean): SingleSource<Boolean> = connectivityFlow()

    @JvmStatic
    fun cellularReconnectFlow(it: Boolean): SingleSource<Boolean> = connectivityFlow()

    /**
     * Detaches the downloadable from each download by dropping the entity-id key and the
     * downloadName key from its extras. A download whose extras end up empty is also deleted.
     * Example: extras {"12": "", "downloadName": "X"} for entity 12 become empty, so the download
     * is deleted. If another entity's key "15" is still present, the extras are only rewritten.
     */
    @JvmStatic
    fun cleanupDownloads(
        sentFromUser: Boolean,
        downloadable: Downloadable,
        downloads: List<Download>,
    ) {
        downloads.forEach { download ->
            val currentSets = download.extras.map.toMutableMap()
            currentSets.remove(downloadable.entityId.toString())
            currentSets.remove("downloadName")

            fetch
                .replaceExtras(download.id, Extras(currentSets))
                .observable
                .subscribe()
            if (currentSets.isEmpty()) {
                fetch.delete(download.id)
                    .observable
                    .subscribe()
            }
        }

        // Only user-initiated removals notify the server. A null result from toSyncItems skips the
        // call, and the response is handled by syncCallback.
        if (sentFromUser) {
            downloadable.toSyncItems()?.let {
                NetworkClient
                    .createService(DeviceApi::class.java)
                    .removeSync(it)
                    .enqueue(syncCallback)
            }
        }
    }

    /**
     * Sends the first waiting item whose entityId equals the event id and removes it from the set.
     * An event with no match does nothing, and at most one item is flushed per event.
     */
    @JvmStatic
    fun flushPendingSync(event: IntervalCompletedEvent) {
        pendingSyncItems
            .firstOrNull { it.entityId == event.id }
            ?.let {
                NetworkClient
                    .createService(DeviceApi::class.java)
                    .addSync(it)
                    .enqueue(syncCallback)
                pendingSyncItems.remove(it)
            }
    }

    /**
     * connected is not used, so the result is the same as downloadStatesFor.
     */
    @JvmStatic
    fun downloadStatesAfterCheck(
        downloadable: Downloadable,
        connected: Boolean,
    ): SingleSource<List<Pair<Request, Error>>> = observeDownloadStates(downloadable)

    @JvmStatic
    fun downloadStatesFor(downloadable: Downloadable): SingleSource<List<Pair<Request, Error>>> =
        observeDownloadStates(downloadable)

    /**
     * Checks each download fetch already holds against the new requests by request equality, and
     * removes every match from the list to enqueue. Status values 2 or 3 get their stored request
     * updated with the group data. Value 5 has the tags merged into its extras. Values 6 or 7 are
     * retried by id.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun prepareDownloads(
        downloadable: Downloadable,
        downloads: List<Download>,
    ): ObservableSource<List<Pair<Request, Error>>> {
        // This is a mutable copy because matched requests are removed from it below; whatever
        // remains is enqueued at the end.
        val newTrackKeys = downloadable.tracks.map { it.downloadKey }.toMutableList()
        val albumId = downloadable.entityId

        // The entity id becomes an extras key with an empty value, and cleanupDownloads later
        // removes that key to detach the entity.
        val downloadType =
            Pair(
                albumId.toString(),
                "",
            )
        val artistName =
            Pair(
                "downloadName",
                downloadable.downloadName,
            )
        // Without an entity id, requests keep their own group and extras, and matching existing
        // downloads are left untouched.
        val shouldGroup = downloadable.hasEntityId()
        newTrackKeys.forEach {
            if (shouldGroup) {
                it.groupId = albumId
                it.extras = Extras(mapOf(downloadType, artistName))
            }
        }

        // Requests already known to fetch are updated in place instead of being enqueued again.
        downloads.filter { it.status.value == 2 || it.status.value == 3 }
            .forEach { download ->
                if (newTrackKeys.remove(download.request)) {
                    val key = download.request
                    // The lambda's Boolean becomes updateRequest's third argument, and this code
                    // calls it only with true.
                    val applyCorrectState: (Boolean) -> Unit = {
                        key.groupId = albumId
                        val extras =
                            key.extras.toMutableExtras().apply {
                                putString(downloadType.first, downloadType.second)
                                putString(artistName.first, artistName.second)
                            }
                        key.extras = extras
                        fetch
                            .updateRequest(download.id, key, it)
                            .observable
                            .subscribe()
                    }
                    if (shouldGroup) {
                        applyCorrectState(true)
                    }
                }
            }

        downloads.filter { it.status.value == 5 }.forEach { download ->
            if (newTrackKeys.remove(download.request)) {
                if (shouldGroup) {
                    // The tags are written into a mutable copy of the stored extras, and
                    // replaceExtras then stores that copy. The outer apply only scopes the copy.
                    download.extras.apply {
                        this.toMutableExtras().apply {
                            putString(downloadType.first, downloadType.second)
                            putString(artistName.first, artistName.second)
                        }.let {
                            fetch
                                .replaceExtras(download.id, it)
                                .observable
                                .subscribe()
                        }
                    }
                }
            }
        }

        // Downloads with status 6 or 7 are retried, but their requests are not removed from
        // newTrackKeys.
        downloads.filter { it.status.value == 7 || it.status.value == 6 }.map { it.id }.let {
            fetch
                .retry(it)
                .observable
                .subscribe()
        }

        // The count is taken after the matching removals. Example: 10 tracks with 3 already known
        // gives 7.
        // One notification a group (its id is the group's); a group with nothing new to fetch gets none.
        if (newTrackKeys.isNotEmpty()) DownloadNotifier.createGroupNotification(downloadable.entityId, downloadable.downloadName ?: "", newTrackKeys.size, downloadable.entityId)

        // The sync item is held rather than sent, and flushPendingSync sends it when an
        // IntervalCompletedEvent for this entity id arrives. Because the store is a HashSet, an
        // equal item added twice is kept once.
        downloadable.toSyncItems()?.let {
            pendingSyncItems.add(it)
        }

        // The caller sees only the enqueue result for the remaining requests. The updates, extras
        // rewrites and retries above are subscribed without handlers.
        return fetch
            .enqueue(newTrackKeys)
            .observable
    }

    /**
     * Each passing connectivity check runs the StorageSpaceChecker Single. The list is then mapped
     * through ItemsMapper with 0 and flattened through FlowMappers.forDownloadable. A refused
     * check emits false, which connectedFilter drops, so nothing downstream runs.
     */
    fun observeDownloadsWithCheck(
        list: List<Downloadable>,
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): Observable<List<Pair<Request, Error>>> {
        val connected =
            connectivityStatusFlow(
                cellularAllowed,
                showNotConnected,
                showWifiNotConnected,
                showCellularAlert,
            ).flatMapSingle(DownloadSyncManager::cellularReconnectFlow)
        return ObservableMap(connected, ItemsMapper(list, 0))
            .flatMap(FlowMappers.forDownloadable)
    }

    private fun connectivityFlow(): Single<Boolean> = SingleCreate(StorageSpaceChecker.INSTANCE)

    /**
     * Only the first connectivity snapshot is taken. Network observation runs on the io scheduler,
     * and the check runs on the main thread, where the UI callbacks fire. Since false results are
     * filtered out, the returned Observable emits true at most once or completes empty.
     */
    private fun connectivityStatusFlow(
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): Observable<Boolean> {
        val context = AppHost.instance
        val statusFlow =
            ReactiveNetwork
                .observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .flatMapSingle(ConnectivityMapper(showNotConnected, showWifiNotConnected, cellularAllowed, showCellularAlert))
        return ObservableFilter(statusFlow, NetworkSettingHandler.connectedFilter)
    }

    /**
     * The configuration allows one download at a time, reports progress every 40 ms and turns off
     * fetch's own retry on network gain.
     */
    fun init(app: BelleFenApp) {
        val builder = FetchConfiguration.Builder(app)
        builder.setHttpDownloader(ErrorAwareDownloader(NetworkClient.httpClient))
        builder.enableLogging(true)
        builder.enableRetryOnNetworkGain(false)
        builder.setProgressReportingInterval(40L)
        builder.setDownloadConcurrentLimit(1)
        val fetchConfiguration = builder.build()
        fetch = RxFetch.Impl.getInstance(fetchConfiguration)
        fetch.addListener(fetchListener)
        fetch.addListener(DownloadNotifier)

        // Each change to the cellular-data setting updates fetch's global network type. This
        // subscription follows the assignment of fetch because the handler reads that field.
        SettingsPrefs.getUseCellularData().subscribe(
            NetworkSettingHandler.networkTypeUpdater,
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer(),
        )

        // Each IntervalCompletedEvent flushes at most one held sync item.
        EventBus2.observe(IntervalCompletedEvent::class.java).subscribe(
            DownloadSyncManager::flushPendingSync,
            ThrowableIgnorer.INSTANCE,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer(),
        )
    }

    /**
     * Uses the same connectivity gate, then maps each passing check through
     * FlowMappers.afterConnectivity and DownloadableStatesMapper with 0.
     */
    fun observeDownloadableWithCheck(
        downloadable: Downloadable,
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): Observable<List<Pair<Request, Error>>> =
        connectivityStatusFlow(
            cellularAllowed,
            showNotConnected,
            showWifiNotConnected,
            showCellularAlert,
        ).flatMapSingle(FlowMappers.afterConnectivity)
            .flatMapSingle(DownloadableStatesMapper(downloadable, 0))

    /**
     * Looks up the downloads for the track ids and maps them through SyncFunction. singleOrError
     * fails if the source emits no item or more than one.
     */
    fun observeStatus(
        downloadable: Downloadable,
        check: Boolean,
    ): Single<Unit> =
        fetch
            .getDownloads(downloadable.tracks.map { it.downloadKey.id })
            .observable
            .map(SyncFunction(check, downloadable))
            .singleOrError()

    /**
     * Takes the first snapshot of the track downloads and flattens it with no concurrency limit.
     * Any upstream error becomes an empty list instead of failing the Single.
     */
    private fun observeDownloadStates(downloadable: Downloadable): Single<List<Pair<Request, Error>>> {
        val ids = downloadable.tracks.map { it.downloadKey.id }
        val states =
            fetch
                .getDownloads(ids)
                .observable
                .take(1L)
                .flatMap(DownloadableRequestMapper(downloadable, 0), false, Int.MAX_VALUE)
        return ObservableOnErrorReturn(states, ErrorMapper).singleOrError()
    }

    private val fetchListener = DownloadEventListener()
    /**
     * This callback is shared by the addSync and removeSync calls. A 2xx response posts
     * PlayerToggleEvent, while transport failures and other status codes each post an ErrorEvent.
     */
    private val syncCallback =
        object : Callback<SyncResponseModel> {
            override fun onFailure(
                call: Call<SyncResponseModel>,
                t: Throwable,
            ) {
                EventBus2.post(ErrorEvent(AppError.Factory.fromRequest(call.request(), t)))
            }

            override fun onResponse(
                call: Call<SyncResponseModel>,
                response: Response<SyncResponseModel>,
            ) {
                if (response.isSuccessful) {
                    EventBus2.post(PlayerToggleEvent())
                } else {
                    EventBus2.post(ErrorEvent(AppError.Factory.fromResponse(response, null)))
                }
            }
        }
    /**
     * prepareDownloads fills this set and flushPendingSync drains it, one item per matching event.
     */
    private val pendingSyncItems = HashSet<SyncItems>()
}
