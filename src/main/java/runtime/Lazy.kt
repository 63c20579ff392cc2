/*
 * lazy locks on the instance itself, and UNINITIALIZED_VALUE marks an unset value so that null can
 * still be cached.
 */
package runtime

object UNINITIALIZED_VALUE

public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
