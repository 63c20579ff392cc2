package app.report

import app.bus.EventBus2
import app.error.DownloadErrorText
import app.error.ErrorEvent
import app.error.ErrorNames
import app.error.LogErrorHandler
import app.error.UserMessageHandler

/**
 * Wires every ErrorEvent on the bus to the log and analytics (LogErrorHandler) and to the user
 * messages (UserMessageHandler).
 */
object ErrorReporter {

    fun init() {
        EventBus2.observe(ErrorEvent::class.java).map(ErrorNames).subscribe(LogErrorHandler)
        EventBus2.observe(ErrorEvent::class.java).map(DownloadErrorText).subscribe(UserMessageHandler)
    }
}
