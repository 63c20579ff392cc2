/*
 * Maps every value to an observable that fails immediately with a newly created Throwable, which
 * the onboarding timer flatMaps to force an error and resubscription.
 */
package app.onboarding

import io.reactivex.functions.Function

import io.reactivex.ObservableSource
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableError

object PlaceholderMapper : Function<Long, ObservableSource<Any>> {
    override fun apply(value: Long): ObservableSource<Any> {
        val callable = Functions.justCallable(Throwable("PlaceHolder"))
        return ObservableError<Any>(callable)
    }
}
