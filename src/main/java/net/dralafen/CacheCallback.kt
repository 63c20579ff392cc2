package net.dralafen

import retrofit2.Callback

/**
 * A Retrofit callback that hands its result to ResponseCache under the caller's subscription id.
 */
abstract class CacheCallback<T>(private val subscriptionId: Int) : Callback<T> {
    protected fun deliver(response: Any) = ResponseCache.deliver(subscriptionId, response)
}
