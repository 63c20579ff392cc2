/*
 * Passes only ErrorEvents whose error has reasonType 6 and subtypeCode 23; NetworkTokenManager
 * uses it to pick the events that stamp its warning time.
 */
package app.algolia

import io.reactivex.functions.Predicate

import app.error.ErrorEvent

object SessionErrorFilter : Predicate<ErrorEvent> {

    override fun test(event: ErrorEvent): Boolean {
        return event.error.reasonType == 6
				&& event.error.subtypeCode == 23
    }
}
