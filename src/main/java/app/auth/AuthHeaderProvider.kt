package app.auth

import app.algolia.NetworkTokenManager

/**
 * The header that authenticates a request with the stored token.
 */
object AuthHeaderProvider {
    fun authHeader(): Pair<String, String> = "Authorization" to "Bearer ${NetworkTokenManager.getString("KEY_TOKEN")}"
}
