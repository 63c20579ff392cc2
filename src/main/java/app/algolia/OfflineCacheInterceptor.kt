/*
 * Application interceptor that serves requests from the OkHttp cache when the device is not marked
 * reachable. Non-GET requests then get a synthetic 504 with a user-facing message and an empty
 * body. Online requests that throw are retried once with a forced cache read; if that also throws,
 * the exception reaches the call and ApiCallback.onFailure.
 */
package app.algolia

import app.async.NetworkReachability
import app.async.ReachabilityState
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

object OfflineCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()

        // Any state other than Reachable, including a subject with no value yet, is handled as
        // offline.
        if (NetworkReachability.stateSubject.value != ReachabilityState.Reachable) {

            if (request.method != "GET") {
                return Response.Builder()
                    .code(504)
                    .protocol(Protocol.HTTP_2)
                    .message("You must be online and logged in to perform this action. Please try again later.")
                    .body(byteArrayOf().toResponseBody())
                    .request(request)
                    .build()
            }

            // With FORCE_CACHE, OkHttp answers with its own 504 when nothing suitable is cached,
            // instead of going to the network.
            request = request.newBuilder()
				.removeHeader("Pragma")
				.cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }

        return try {

            chain.proceed(request)
		}
		catch (e: Exception) {

            // retry with force cache control
            val newRequest = request.newBuilder()
				.removeHeader("Pragma")
				.cacheControl(CacheControl.FORCE_CACHE)
                .build()

            chain.proceed(newRequest)
        }

    }
}
