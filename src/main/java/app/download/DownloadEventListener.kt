package app.download

import app.error.AppError
import app.error.ErrorEvent
import eventbus.EventBus
import events.AlbumEntity

/**
 * Every callback reposts an AlbumEntity built from the download's q(), so album views refresh on
 * any change; only c also posts an error and makes a further call on fetch.
 */
class DownloadEventListener : k7.g_2 {
    override fun c(
        download: k7.a_2,
        error: k7.c_2,
        exception: Throwable?
    ) {
        // The change notice goes out before the error event, so listeners already see the updated
        // download when the error arrives.
        notifyDownloadChanged(download)
        EventBus.post(
            ErrorEvent(
                AppError.factory.fromDownloadError(
                    download,
                    error,
                    exception
                )
            )
        )
        // Runs after the error is posted; whatever v() returns is not kept.
        DownloadSyncManager.fetch
            .d(download.t0())
            .b()
            .v()
    }

    private fun notifyDownloadChanged(download: k7.a_2) {
        EventBus.post(AlbumEntity(download.q()))
    }

    override fun a(
        download: k7.a_2,
        downloadBlock: t7.c_2,
        totalBlocks: Int
    ) {
        notifyDownloadChanged(download)
    }

    override fun b(
        download: k7.a_2,
        etaInMilliSeconds: Long,
        downloadedBytesPerSecond: Long
    ) {
        notifyDownloadChanged(download)
    }

    override fun d(
        download: k7.a_2,
        downloadBlocks: List<t7.c_2>,
        totalBlocks: Int
    ) {
        notifyDownloadChanged(download)
    }

    override fun e(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun f(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun g(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun h(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun i(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun j(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun k(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun l(download: k7.a_2) {
        notifyDownloadChanged(download)
    }

    override fun m(download: k7.a_2, flag: Boolean) {
        notifyDownloadChanged(download)
    }
}
