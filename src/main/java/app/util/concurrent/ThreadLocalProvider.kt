/*
 * Returns a getter that yields o on the creating thread only; other threads get null.
 */
package app.util.concurrent

object ThreadLocalProvider {

    fun <T> threadLocalOf(o: T): () -> T {
        val threadLocal = ThreadLocal<T>()
        threadLocal.set(o)

        return { threadLocal.get() }
    }
}
