package app.async

import java.util.ArrayDeque

/** A queue of at most [capacity] items: adding to a full queue drops the oldest. */
class BoundedQueue<T>(private val capacity: Int) : ArrayDeque<T>() {
    override fun add(element: T): Boolean {
        if (size >= capacity) removeFirst()
        return super.add(element)
    }
}
