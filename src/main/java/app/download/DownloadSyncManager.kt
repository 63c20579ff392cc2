package app.download

import android.annotation.SuppressLint
import com.meldavik.bellefen.core.BelleFenApp
import com.meldavik.bellefen.core.network.api.DeviceApi
import com.meldavik.bellefen.core.network.model.device.SyncItems
import com.meldavik.bellefen.core.network.model.device.SyncResponseModel
import common.ItemsMapper
import app.error.AppError
import app.error.ErrorEvent
import eventbus.EventBus
import events.IntervalCompletedEvent
import events.PlayerToggleEvent
import flows.DownloadableStatesMapper
import app.mvp.AppHost
import java.io.IOException
import network.RetrofitFactory
import p7.w
import s8.y
import settings.SettingsPrefs

@SuppressLint("CheckResult")
object DownloadSyncManager {
    /**
     * Assigned in init; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var fetch: w7.b_2

    /**
     * The argument is ignored; both reconnect flows return the same kind of flow.
     */
    @JvmStatic
    fun wifiReconnectFlow(it: Boolean): x7.m_2<Boolean> = connectivityFlow()

    @JvmStatic
    fun cellularReconnectFlow(it: Boolean): x7.m_2<Boolean> = connectivityFlow()

    @JvmStatic
    fun cleanupDownloads(
        sentFromUser: Boolean,
        downloadable: Downloadable,
        downloads: List<k7.a_2>,
    ) {
        // Drops this downloadable's extras entry and "downloadName". If other ids remain, the
        // download stays shared. Example: {"12", "34", "downloadName"} cleaned for 12 leaves
        // {"34"}, so fetch.b is not called.
        downloads.forEach { download ->
            val currentSets = download.s().j().g().toMutableMap()
            currentSets.remove(downloadable.id.toString())
            currentSets.remove("downloadName")

            fetch
                .j(download.q(), t7.f_2(currentSets))
                .b()
                .v()
            if (currentSets.isEmpty()) {
                fetch.b(download.q())
                    .b()
                    .v()
            }
        }

        // The server is told only for user-initiated removals that carry syncItems.
        if (sentFromUser) {
            downloadable.syncItems?.let {
                RetrofitFactory
                    .getRetrofitService(DeviceApi::class.java)
                    .removeSync(it)
                    .O(syncCallback)
            }
        }
    }

    @JvmStatic
    fun flushPendingSync(event: IntervalCompletedEvent) {
        // Only the first item with a matching id is sent, and it is removed so a later event
        // cannot resend it.
        pendingSyncItems
            .firstOrNull { it.id == event.id }
            ?.let {
                RetrofitFactory
                    .getRetrofitService(DeviceApi::class.java)
                    .addSync(it)
                    .O(syncCallback)
                pendingSyncItems.remove(it)
            }
    }

    @JvmStatic
    fun downloadStatesAfterCheck(
        downloadable: Downloadable,
        connected: Boolean,
    ): x7.m_2<List<Pair<k7.k_2, k7.c_2>>> = observeDownloadStates(downloadable)

    @JvmStatic
    fun downloadStatesFor(downloadable: Downloadable): x7.m_2<List<Pair<k7.k_2, k7.c_2>>> =
        observeDownloadStates(downloadable)

    @JvmStatic
    @Throws(IOException::class)
    fun prepareDownloads(
        downloadable: Downloadable,
        downloads: List<k7.a_2>,
    ): x7.f_2 {
        // Entries matched to existing downloads are removed below, so only unmatched requests
        // reach fetch.e.
        val newTrackKeys = downloadable.tracks.map { it.request }.toMutableList()
        val albumId = downloadable.id

        // The album id string, with an empty value, marks group membership in the extras next to
        // "downloadName".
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
        val shouldGroup = downloadable.shouldGroup
        // Without grouping, new requests are enqueued with their group and extras untouched.
        newTrackKeys.forEach {
            if (shouldGroup) {
                it.n(albumId)
                it.m(t7.f_2(mapOf(downloadType, artistName)))
            }
        }

        // Requests already known to fetch are updated in place instead of being enqueued again.
        downloads.filter { it.M0() == 2 || it.M0() == 3 }
            .forEach { download ->
                if (newTrackKeys.remove(download.s())) {
                    val key = download.s()
                    // The Boolean is passed straight to fetch.f; only true is passed below.
                    val applyCorrectState: (Boolean) -> Unit = {
                        key.n(albumId)
                        val extras =
                            key.j().o().apply {
                                p(downloadType.first, downloadType.second)
                                p(artistName.first, artistName.second)
                            }
                        key.m(extras)
                        fetch
                            .f(download.q(), download.s(), it)
                            .b()
                            .v()
                    }
                    if (shouldGroup) {
                        applyCorrectState(true)
                    }
                }
            }

        // Downloads with M0() == 5 are never re-enqueued; when grouped, only their extras are
        // updated.
        downloads.filter { it.M0() == 5 }.forEach { download ->
            if (newTrackKeys.remove(download.s())) {
                if (shouldGroup) {
                    download.s().j().apply {
                        this.o().apply {
                            p(downloadType.first, downloadType.second)
                            p(artistName.first, artistName.second)
                        }.let {
                            fetch
                                .j(download.q(), it)
                                .b()
                                .v()
                        }
                    }
                }
            }
        }

        // The ids for states 7 and 6 go to fetch.c as one list, even when it is empty.
        downloads.filter { it.M0() == 7 || it.M0() == 6 }.map { it.q() }.let {
            fetch
                .c(it)
                .b()
                .v()
        }

        // The count is taken after the matching removals. Example: 10 tracks with 3 already known
        // gives 7.
        DownloadGroupTracker.trackGroup(downloadable.id, downloadable.downloadName, downloadable.info, newTrackKeys.size)

        // Held until an IntervalCompletedEvent with the same id arrives; equal items collapse in
        // the HashSet.
        downloadable.syncItems?.let {
            pendingSyncItems.add(it)
        }

        return fetch
            .e(newTrackKeys)
            .b()
    }

    fun observeDownloadsWithCheck(
        list: List<Downloadable>,
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): x7.e<List<Pair<k7.k_2, k7.c_2>>> {
        // Connectivity checks run first; their result is then chained through
        // cellularReconnectFlow.
        val connected =
            connectivityStatusFlow(
                cellularAllowed,
                showNotConnected,
                showWifiNotConnected,
                showCellularAlert,
            ).m(DownloadSyncManager::cellularReconnectFlow)
        return I7.l_2(connected, ItemsMapper(list, 0))
            .m(FlowMappers.forDownloadable)
    }

    private fun connectivityFlow(): x7.i_2<Boolean> = J7.a_2(ConnectivityConfirmation)

    private fun connectivityStatusFlow(
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): x7.e<Boolean> {
        val context = AppHost.getInstance()
        // Each connectivity value passes through ConnectivityMapper, which may show prompts.
        val statusFlow =
            K1
                .a_2()
                .c(context)
                .y(R7.a_2.b())
                .s(y7.a_2.b())
                .A(1L)
                .m(ConnectivityMapper(showNotConnected, showWifiNotConnected, cellularAllowed, showCellularAlert))
        // Results pass through connectedFilter before reaching callers.
        return I7.i_2(statusFlow, NetworkSettingHandler.connectedFilter)
    }

    fun init(app: BelleFenApp) {
        val builder = k7.e.a_2(app)
        builder.e(AppHttpDownloader(RetrofitFactory.getHttpClient()))
        builder.c(true)
        builder.b(false)
        builder.g(40L)
        builder.d(1)
        val fetchConfiguration = builder.a()
        // fetch is assigned here, and every other member that uses fetch depends on this step.
        w.a(fetchConfiguration).let { fetchGroup ->
            fetch =
                w7.c_2(
                    fetchGroup.a().k(),
                    fetchGroup.a(),
                    fetchGroup.c(),
                    fetchGroup.f(),
                    fetchGroup.b(),
                    fetchGroup.a().j(),
                    fetchGroup.d(),
                )
        }
        // Listeners are registered only after fetch exists.
        fetch.g(fetchListener)
        fetch.g(DownloadGroupTracker)

        // Each change of useCellularData switches the network type that fetch allows.
        SettingsPrefs.instance.useCellularData.w(
            NetworkSettingHandler.networkTypeUpdater,
            D7.a_2.e,
            D7.a_2.c,
            D7.a_2.c(),
        )

        // Errors from the flush path go to ThrowableIgnorer, so they are not rethrown from this
        // subscription.
        EventBus.toFlowable(IntervalCompletedEvent::class.java).w(
            DownloadSyncManager::flushPendingSync,
            ThrowableIgnorer,
            D7.a_2.c,
            D7.a_2.c(),
        )
    }

    fun observeDownloadableWithCheck(
        downloadable: Downloadable,
        cellularAllowed: Boolean,
        showNotConnected: () -> Unit,
        showWifiNotConnected: () -> Unit,
        showCellularAlert: () -> Unit,
    ): x7.e<List<Pair<k7.k_2, k7.c_2>>> =
        connectivityStatusFlow(
            cellularAllowed,
            showNotConnected,
            showWifiNotConnected,
            showCellularAlert,
        ).m(FlowMappers.afterConnectivity)
            .m(DownloadableStatesMapper(downloadable, 0))

    fun observeStatus(
        downloadable: Downloadable,
        check: Boolean,
    ): x7.i_2<Unit> =
        fetch
            .i(downloadable.tracks.map { it.request.q() })
            .b()
            .r(ObserveHandler(check, downloadable))
            .t()

    private fun observeDownloadStates(downloadable: Downloadable): x7.i_2<List<Pair<k7.k_2, k7.c_2>>> {
        val ids = downloadable.tracks.map { it.request.q() }
        val states =
            fetch
                .i(ids)
                .b()
                .A(1L)
                .l(DownloadableRequestMapper(downloadable, 0), false, Int.MAX_VALUE)
        // Errors in the state stream become an empty list through ErrorMapper.
        return I7.s_2(states, ErrorMapper).t()
    }

    /**
     * Built when the object initializes, so it already exists when init registers it.
     */
    private val fetchListener = DownloadEventListener()
    private val syncCallback =
        object : s8.d_2<SyncResponseModel> {
            override fun a(
                call: s8.b_2<SyncResponseModel>,
                t: Throwable,
            ) {
                EventBus.post(ErrorEvent(AppError.factory.fromRequest(call.request(), t)))
            }

            override fun b(
                call: s8.b_2<SyncResponseModel>,
                response: y<SyncResponseModel>,
            ) {
                // A successful response posts PlayerToggleEvent; any other response is reported as
                // an ErrorEvent.
                if (response.e()) {
                    EventBus.post(PlayerToggleEvent())
                } else {
                    EventBus.post(ErrorEvent(AppError.factory.fromResponse(response, null)))
                }
            }
        }
    private val pendingSyncItems = HashSet<SyncItems>()
}
