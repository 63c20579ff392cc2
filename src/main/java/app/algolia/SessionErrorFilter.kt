package app.algolia

import B7.g_2
import app.error.ErrorEvent

/**
 * Lets through only errors with reasonType 6 and subtypeCode 23.
 */
object SessionErrorFilter : g_2<ErrorEvent> {

    override fun f(event: ErrorEvent): Boolean {
        return event.error.reasonType == 6
				&& event.error.subtypeCode == 23
    }
}
