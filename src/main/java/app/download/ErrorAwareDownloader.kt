package app.download

import app.algolia.NetworkClient
import com.meldavik.bellefen.core.network.model.error.ErrorResponseModel
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * Downloader that, for an unsuccessful HTTP response, parses the error body
 * and fails the download with the server's error message.
 */
class ErrorAwareDownloader(
        client: OkHttpClient? = null,
        fileDownloaderType: t7.e.a_2 = t7.e.a_2.SEQUENTIAL
) : v7.a_2(client, fileDownloaderType) {

    override fun L0(
            request: t7.e.c_2?,
            interruptMonitor: t7.o
    ): t7.e.b_2 {
        // The base download runs first. Only a result that has an entry in b() is inspected; any
        // other result is returned untouched.
        val downloadResponse = super.L0(request, interruptMonitor)
        b()[downloadResponse]?.let { response ->
            if (response.isSuccessful.not()) {
                response.body()?.let { responseBody ->
                    try {
                        // A null model or a null message falls back to "Download Error".
                        val errorResponseModel = NetworkClient.errorConverter.a(responseBody) as ErrorResponseModel?
                        val errorMessage: String = errorResponseModel?.localizedMessage
                                ?: "Download Error"
                        throw o7.a_2(errorMessage)
                    } catch (ignored: IOException) {
                        // an unreadable error body leaves the response as it is
                    }
                }
            }
        }
        return downloadResponse
    }
}
