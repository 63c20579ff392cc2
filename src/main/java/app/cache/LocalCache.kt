package app.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Values kept in memory for the signed-in account; AccountManager.logout clears them so the next
 * account starts empty.
 */
object LocalCache {
    private val entries = ConcurrentHashMap<String, Any>()

    fun clear() = entries.clear()
}
