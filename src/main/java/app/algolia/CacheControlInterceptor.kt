package app.algolia

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Registered as a network interceptor, so it rewrites only responses fetched from the network,
 * before they are stored in the cache.
 */
object CacheControlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())
        return response.newBuilder()
			.header("Cache-Control", "public, max-age=${NetworkClient.CACHE_STALE_M}")
			.removeHeader("Pragma")
			.build()
    }
}
