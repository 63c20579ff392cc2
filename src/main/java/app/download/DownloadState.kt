/*
 * Download states a consumer can match exhaustively; only Progress and Failed carry data, and
 * Failed does not store its message.
 */
package app.download

import app.error.AppError

sealed class DownloadState {
    object Queued : DownloadState()
    object Downloading : DownloadState()
    object Cancelled : DownloadState()
    object Completed : DownloadState()
    object Paused : DownloadState()
    class Progress(val progress: Int) : DownloadState()
    object Removed : DownloadState()
    class Failed(message: String, val result: AppError) : DownloadState()
}
