/*
 * Application interceptor that adds the stored auth header when a token exists. On the way back it
 * saves any X-Access-Token the server sends. It also stamps live auth and network reachability,
 * but only when the response actually came from the network.
 */
package app.algolia

import app.async.NetworkReachability
import app.auth.AuthHeaderProvider
import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request().newBuilder()

        var token: Pair<String, String>

        if(NetworkTokenManager.hasToken()) {

            token = AuthHeaderProvider.authHeader()
            requestBuilder.header(token.first, token.second)
        }

        val response = chain.proceed(requestBuilder.build())

        // Any network response carrying X-Access-Token replaces the stored token.
        val accessToken = response.networkResponse?.headers?.get("X-Access-Token")
        if(accessToken != null){
            NetworkTokenManager.saveToken(accessToken)
        }

        // In OkHttp, networkResponse is null when the response was served only from cache or made
        // up by an interceptor, so cache hits never refresh the live-auth time.
        if (response.networkResponse != null) {
            NetworkTokenManager.markLiveAuth()
            NetworkReachability.markReachable()
        }

        return response
    }
}
