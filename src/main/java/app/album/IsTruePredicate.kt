/*
 * Passes a Boolean through unchanged, so Rx filters keep only true values.
 */
package app.album

import io.reactivex.functions.Predicate

object IsTruePredicate : Predicate<Boolean> {
    override fun test(value: Boolean): Boolean {
        return value
    }
}
