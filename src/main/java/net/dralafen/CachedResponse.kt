package net.dralafen

/**
 * A response kept by ResponseCache until a subscriber for its id appears.
 */
class CachedResponse(val id: Int, val response: Any)
