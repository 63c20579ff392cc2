package app.algolia

/**
 * Delivered to the presenter in place of the response when a request fails.
 */
class NetworkError(val response: Any?, val requestTag: String?)
