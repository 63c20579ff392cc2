/*
 * Computes a value once under a lock, using double-checked locking over a volatile field that
 * starts at a sentinel, and then drops the initializer.
 */
package runtime

import java.io.Serializable

internal class SynchronizedLazyImpl<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, _value stays unset and the next read tries again;
                    // setting initializer to null afterwards releases whatever it captured.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    /**
     * Reads _value directly, so printing never triggers initialization.
     */
    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization forces initialization and writes an InitializedLazyImpl holding the value in
     * place of this object.
     */
    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
