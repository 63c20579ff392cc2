/*
 * Wraps failures from HTTP responses, download errors, JSON parsing and request exceptions into
 * one serializable record holding a numeric reason type, a subtype code, a readable message, the
 * offending object and the underlying throwable. Each factory in the companion picks the pair of
 * codes by checking its input in a fixed order, so earlier branches win over broader later ones.
 * The codes carry no behavior here. LogErrorHandler turns the reason type into a name for logging,
 * and UserMessageHandler matches on the pair to choose user-facing text: for example, a 503
 * becomes reason 2, subtype 21 and shows the maintenance notice.
 */
package app.error

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error as DownloadError
import retrofit2.Response as ApiResponse
import com.google.gson.JsonParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.Serializable
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.Request

// reasonType: 1 Data, 2 Network, 3 File, 4 Player, 5 Download, 6 Account, 7 ActivityNotFound, 8 UnknownException
class AppError(
    val reasonType: Int,
    var subtypeCode: Int,
    val message: String,
    val data: Any?,
    val cause: Throwable?,
) : Serializable {
    // factory methods:
    companion object Factory {
        /**
         * Classifies a finished HTTP response by status code. Every result except the cache-miss
         * case keeps the response itself as data and puts the status code and request URL in the
         * message. Any code not matched below, including 2xx, 3xx and 400, falls to the else
         * branch and gets network subtype 1.
         */
        fun <T> fromResponse(response: ApiResponse<T>, cause: Throwable?): AppError {


            // The when has no subject, so its conditions are tested top to bottom and the first
            // true one decides; 404, 403, 503 and 504 must stay above the ranges that also contain
            // them.
            val error: AppError = when {


                // 404 maps to network subtype 4, the same subtype fromRequest gives a malformed
                // URL.
                response.code() == 404 ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 4,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )


                // 403 maps to subtype 22, which UserMessageHandler answers with a login prompt.
                response.code() == 403 ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 22,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )


                // 503 maps to subtype 21, shown to the user as the maintenance notice; testing it
                // before the 500..599 range keeps it from getting subtype 3.
                response.code() == 503 ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 21,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )


                // Any other client error from 401 to 499 shares subtype 13; 400 lies outside this
                // range and reaches the else branch instead.
                response.code() in 401..499 ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 13,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )


                // A 504 is split on its status message rather than decided by the code alone.
                response.code() == 504 -> {
                    // OkHttp puts this exact reason phrase on the synthetic 504 it returns when a
                    // request is restricted to the cache and nothing usable is cached, so this
                    // case means there is no local copy rather than a gateway timeout.
                    if (response.message() == "Unsatisfiable Request (only-if-cached)") {
                        // The cache miss is reported as data reason 1, subtype 5 with no data
                        // attached, and UserMessageHandler turns it into a login prompt.
                        val request = response.raw().request
                        AppError(
                            reasonType = 1,
                            subtypeCode = 5,
                            message = "Data Error (No Local Cache): ${request.url}",
                            data = null,
                            cause = cause,
                        )
                    }
                    else {
                        // Any other 504 is treated like the general server-error range, subtype 3.
                        AppError(
                            reasonType = 2,
                            subtypeCode = 3,
                            message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                            data = response,
                            cause = cause,
                        )
                    }
                }


                // The remaining 5xx codes become subtype 3. This is the same pair fromRequest
                // gives to host, TLS and socket failures, so the user sees the cannot-be-reached
                // message in both cases.
                response.code() in 500..599 ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 3,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )


                else ->
                    AppError(
                        reasonType = 2,
                        subtypeCode = 1,
                        message = "HTTP Error ${response.code()}: ${response.raw().request.url}",
                        data = response,
                        cause = cause,
                    )
            }
            return error
        } // fun


        /**
         * Maps a download library error to download reason 5 by the enum's ordinal, keeping the
         * Download, which may be null, as data. With a null download, the message template prints
         * null in place of the file. Ordinals above 26 have no branch and throw
         * NoWhenBranchMatchedException. Because ordinals follow declaration order, adding or
         * reordering enum constants changes which subtype each error gets.
         */
        fun fromDownloadError(download: Download?, fetchError: DownloadError, cause: Throwable?): AppError {
            // branches follow the declaration order of DownloadError
            val error: AppError = when (fetchError.ordinal) {


                // Ordinals 0, 1 and 16 share subtype 1.
                0 -> AppError(
                    reasonType = 5,
                    subtypeCode = 1,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                1 -> AppError(
                    reasonType = 5,
                    subtypeCode = 1,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinals 2 and 6 share subtype 8.
                2 -> AppError(
                    reasonType = 5,
                    subtypeCode = 8,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinal 3 is the only one that gives subtype 6.
                3 -> AppError(
                    reasonType = 5,
                    subtypeCode = 6,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Subtype 4 covers ordinals 4, 5, 11, 17, 18 and 23.
                4 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                5 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Unlike the other branches, this message uses toString() instead of name, so its
                // text follows any toString override on the enum rather than the constant's
                // declared name.
                6 -> AppError(
                    reasonType = 5,
                    subtypeCode = 8,
                    message = "Download Error (${fetchError.toString()}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Subtype 9 comes only from ordinal 7, and UserMessageHandler reports it as no
                // space left on the device.
                7 -> AppError(
                    reasonType = 5,
                    subtypeCode = 9,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinal 8 alone maps to subtype 3, and ordinal 9 alone maps to subtype 10.
                8 -> AppError(
                    reasonType = 5,
                    subtypeCode = 3,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                9 -> AppError(
                    reasonType = 5,
                    subtypeCode = 10,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinals 10, 13 and 14 share subtype 11.
                10 -> AppError(
                    reasonType = 5,
                    subtypeCode = 11,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                11 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Subtype 12 is used by ordinals 12, 20, 21, 24, 25 and 26.
                12 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                13 -> AppError(
                    reasonType = 5,
                    subtypeCode = 11,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                14 -> AppError(
                    reasonType = 5,
                    subtypeCode = 11,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinal 15 alone gives subtype 13.
                15 -> AppError(
                    reasonType = 5,
                    subtypeCode = 13,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                16 -> AppError(
                    reasonType = 5,
                    subtypeCode = 1,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                17 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                18 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinal 19 alone gives subtype 7.
                19 -> AppError(
                    reasonType = 5,
                    subtypeCode = 7,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                20 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                21 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                // Ordinal 22 alone gives subtype 2.
                22 -> AppError(
                    reasonType = 5,
                    subtypeCode = 2,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                23 -> AppError(
                    reasonType = 5,
                    subtypeCode = 4,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                24 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                25 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                26 -> AppError(
                    reasonType = 5,
                    subtypeCode = 12,
                    message = "Download Error (${fetchError.name}): ${download?.file}",
                    data = download,
                    cause = cause,
                )


                else -> throw NoWhenBranchMatchedException()
            } // when

            return error
        } // fun


        /**
         * Classifies a Gson failure for a payload fetched from url, keeping the raw JSON input as
         * data and passing the exception on as cause. A null or non-Gson exception gives the
         * generic data subtype 1. A null url prints as null in the message.
         */
        fun fromJsonException(url: String?, jsonData: Any, e: Exception?): AppError {
            // Gson's JsonSyntaxException and JsonIOException both extend JsonParseException, so
            // the two subclasses must be tested first; otherwise every parse failure would get
            // subtype 19. A null e matches no is-check and goes to else.
            val error: AppError = when (e) {
                is JsonSyntaxException -> AppError(
                    reasonType = 1,
                    subtypeCode = 17,
                    message = "Data Error: $url",
                    data = jsonData,
                    cause = e,
                )
                is JsonIOException -> AppError(
                    reasonType = 1,
                    subtypeCode = 18,
                    message = "Data Error: $url",
                    data = jsonData,
                    cause = e,
                )
                is JsonParseException -> AppError(
                    reasonType = 1,
                    subtypeCode = 19,
                    message = "Data Error: $url",
                    data = jsonData,
                    cause = e,
                )
                else -> AppError(
                    reasonType = 1,
                    subtypeCode = 1,
                    message = "Data Error: $url",
                    data = jsonData,
                    cause = e,
                )
            }
            return error
        } // fun


        /**
         * Classifies an exception thrown while executing a request, keeping the request as data.
         * JSON failures become data reason 1 with the same subtypes 17, 18 and 19 as
         * fromJsonException, and transport failures become network reason 2.
         */
        fun fromRequest(request: Request, cause: Throwable?): AppError {
            // Branches are tested in order, and each listed network exception is an IOException
            // subclass, so all of them must stay above the IOException branch.
            // SocketTimeoutException is not a SocketException, so it needs its own branch. Host
            // lookup, TLS, socket and timeout failures give subtype 3 and a malformed URL gives 4.
            // Any other IOException gives subtype 1 and adds the exception's message to the text,
            // and a non-IO or null cause also gives subtype 1.
            val error: AppError = when (cause) {


                is JsonSyntaxException -> AppError(
                    reasonType = 1,
                    subtypeCode = 17,
                    message = "Data Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is JsonIOException -> AppError(
                    reasonType = 1,
                    subtypeCode = 18,
                    message = "Data Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is JsonParseException -> AppError(
                    reasonType = 1,
                    subtypeCode = 19,
                    message = "Data Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is UnknownHostException -> AppError(
                    reasonType = 2,
                    subtypeCode = 3,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is SSLException -> AppError(
                    reasonType = 2,
                    subtypeCode = 3,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is SocketException -> AppError(
                    reasonType = 2,
                    subtypeCode = 3,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is SocketTimeoutException -> AppError(
                    reasonType = 2,
                    subtypeCode = 3,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is MalformedURLException -> AppError(
                    reasonType = 2,
                    subtypeCode = 4,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )


                is IOException -> AppError(
                    reasonType = 2,
                    subtypeCode = 1,
                    message = "NetIO Error: ${cause.message} ${request.url}",
                    data = request,
                    cause = cause,
                )


                else -> AppError(
                    reasonType = 2,
                    subtypeCode = 1,
                    message = "Network Error: ${request.url}",
                    data = request,
                    cause = cause,
                )
            } // when

            return error
        } // fun


    } // companion object
} // class
