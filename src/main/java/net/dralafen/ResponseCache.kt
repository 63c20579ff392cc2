/*
 * Pairs responses with subscribers by id and holds any response that arrives before its
 * subscriber. deliver dispatches at once when a dispatcher is registered. subscribe registers one
 * and drains that id's held responses in arrival order. After unsubscribe, new responses for the
 * id are held again.
 */
package net.dralafen

object ResponseCache {

    private val subscribersById = HashMap<Int, ResponseDispatcher>()
    private val cachedResponses = ArrayList<CachedResponse>()

    fun deliver(id: Int, response: Any) {
        if (subscribersById.containsKey(id)) {
            subscribersById[id]!!.dispatch(response)
        } else {
            cachedResponses.add(CachedResponse(id, response))
        }
    }

    fun subscribe(id: Int, subscriber: Any) {
        val d = ResponseDispatcher(subscriber)
        // Replaces any earlier subscriber for this id.
        subscribersById[id] = d
        val i = cachedResponses.iterator()
        while (i.hasNext()) {
            val cached = i.next()
            if (id == cached.id) {
                d.dispatch(cached.response)
                i.remove()
            }
        }
    }

    fun unsubscribe(id: Int) {
        subscribersById.remove(id)
    }

}
