/*
 * Extends the OkHttp-based Fetch downloader by inspecting the OkHttp response after the superclass
 * has run the request.
 */
package app.download

import app.algolia.NetworkClient
import com.meldavik.bellefen.core.network.model.error.ErrorResponseModel
import com.tonyodev.fetch2.exception.FetchException
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.InterruptMonitor
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * Downloader that, for an unsuccessful HTTP response, parses the error body
 * and fails the download with the server's error message.
 */
class ErrorAwareDownloader(
        client: OkHttpClient? = null,
        fileDownloaderType: Downloader.FileDownloaderType = Downloader.FileDownloaderType.SEQUENTIAL
) : OkHttpDownloader(client, fileDownloaderType) {

    override fun execute(
            request: Downloader.ServerRequest?,
            interruptMonitor: InterruptMonitor
    ): Downloader.Response {
        val downloadResponse = super.execute(request, interruptMonitor)
        // connections links the returned Fetch response to its OkHttp response; a response with no
        // entry there is returned unchanged.
        connections[downloadResponse]?.let { response ->
            if (response.isSuccessful.not()) {
                response.body?.let { responseBody ->
                    try {
                        // The shared error converter reads the body into ErrorResponseModel; a
                        // null model or a null localizedMessage falls back to "Download Error".
                        val errorResponseModel = NetworkClient.errorConverter.convert(responseBody) as ErrorResponseModel?
                        val errorMessage: String = errorResponseModel?.localizedMessage
                                ?: "Download Error"
                        // The catch below takes only IOException, so this exception leaves
                        // execute.
                        throw FetchException(errorMessage)
                    } catch (ignored: IOException) {
                        // an unreadable error body leaves the response as it is
                    }
                }
            }
        }
        return downloadResponse
    }
}
