/*
 * Predicate that passes only true values through an RxJava filter.
 */
package app.velvevia

import io.reactivex.functions.Predicate

internal object TruthFilter : Predicate<Boolean> {

    override fun test(finishedState: Boolean): Boolean = finishedState
}
