/*
 * Checks that an error posted on EventBus2 comes back from ErrorReporter as a UserMessage on the
 * same bus, and that a quiet subtype posts nothing.
 */
package app.report

import app.bus.EventBus2
import app.error.AppError
import app.error.ErrorEvent
import app.error.UserMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorReporterTest {
    @Test
    fun anErrorEventReachesTheUserAsAMessage() {
        // init runs before the subscription and the posts, so the reporter is already listening.
        ErrorReporter.init()
        val messages = mutableListOf<String>()
        val seen = EventBus2.observe(UserMessage::class.java).subscribe { messages.add(it.message) }

        EventBus2.post(ErrorEvent(AppError(2, 21, "HTTP Error 503: http://127.0.0.1:8089/", null, null)))
        // Subtype 16 is never shown to the user.
        EventBus2.post(ErrorEvent(AppError(1, 16, "quiet", null, null)))
        // The assertion follows without idling any looper, so the messages must arrive while post
        // runs.
        seen.dispose()

        assertEquals(listOf("The Power Music Server is undergoing maintenence.\n\nPlease try again soon."), messages)
    }
}
