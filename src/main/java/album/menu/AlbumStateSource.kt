package album.menu

import app.download.DownloadState
import app.download.DownloadSyncManager
import app.error.AppError
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.tonyodev.fetch2.Status
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * An album's download state, read from the download queue's entries for its tracks: a failed
 * track fails the album, all tracks completed is Completed, a running one gives the mean progress,
 * only queued ones Queued; with no entry (or only removed ones) the files are not there: Removed.
 */
object AlbumStateSource : Function<AlbumModel, Single<DownloadState>> {
    override fun apply(album: AlbumModel): Single<DownloadState> =
        DownloadSyncManager.fetch.getDownloads(album.tracks.map { it.downloadKey.id }).observable.singleOrError().map { downloads ->
            val failed = downloads.firstOrNull { it.status == Status.FAILED }
            when {
                failed != null -> DownloadState.Failed(album.name ?: "", AppError.fromDownloadError(failed, failed.error, null))
                album.tracks.isNotEmpty() && downloads.count { it.status == Status.COMPLETED } == album.tracks.size -> DownloadState.Completed
                downloads.any { it.status == Status.DOWNLOADING } || (downloads.any { it.status == Status.QUEUED } && downloads.any { it.status == Status.COMPLETED }) ->
                    DownloadState.Progress(downloads.sumOf { if (it.status == Status.COMPLETED) 100 else maxOf(it.progress, 0) } / album.tracks.size)
                downloads.any { it.status == Status.QUEUED } -> DownloadState.Queued
                downloads.any { it.status == Status.PAUSED } -> DownloadState.Paused
                else -> DownloadState.Removed
            }
        }
}
