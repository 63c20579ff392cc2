/*
 * Pulls the error out of an event, and builds a download error line by appending the error name, a
 * notice and the file path to a caller's builder.
 */
package app.error

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error as DownloadError
import app.function.ThrowingFunction

object DownloadErrorText : ThrowingFunction<Any?, Any?> {
    override fun apply(value: Any): Any? {
        // A value that is not an ErrorEvent throws ClassCastException.
        val event = value as ErrorEvent
        return event.error
    }


    fun formatMessage(error: DownloadError, message: StringBuilder, errorNotice: String, download: Download): String {
        message.append(error.name)
        message.append(errorNotice)
        message.append(download.file)
        val errorMessage = message.toString()
        return errorMessage
    }
}
