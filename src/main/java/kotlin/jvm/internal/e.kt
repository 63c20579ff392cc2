/*
 * Copies a collection's elements into an array, either a new Object array or a caller-supplied one
 * reused when large enough. The reported size is only a starting length: both methods keep reading
 * until the iterator ends, growing by about half when full and trimming when elements run out
 * early.
 */
package kotlin.jvm.internal

object e {

    /**
     * Shared empty array returned for every empty input, so nothing is allocated.
     */
    private val a = arrayOfNulls<Any>(0)

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return a
        var result: Array<Any?> = arrayOfNulls(size)

        var i = 0

        while (true) {
            val next = i + 1
            result[i] = iterator.next()

            if (next >= result.size) {
                if (!iterator.hasNext()) return result

                // grow by roughly one half
                var newSize = next * 3 + 1 ushr 1
                // If the multiplication overflowed the new size can fall at or below next; it is
                // then capped at Integer.MAX_VALUE - 2, or OutOfMemoryError is thrown once already
                // there.
                if (newSize <= next) {
                    if (next >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Integer.MAX_VALUE - 2
                }

                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // Trims when the collection yielded fewer elements than its size claimed.
                return result.copyOf(next)
            }
            i = next
        }
    }

    @JvmStatic
    fun b(collection: Collection<*>, destination: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (destination.size > 0) {
                // An empty input leaves a null in the first slot so callers can tell where the
                // contents end.
                destination[0] = null
            }
            return destination
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (destination.size > 0) {
                destination[0] = null
            }
            return destination
        }
        // A new array takes destination's runtime component type, so the result keeps the caller's
        // element type.
        var result = if (size <= destination.size) destination else java.lang.reflect.Array.newInstance(destination::class.java.getComponentType(), size) as Array<Any?>

        var i = 0

        while (true) {
            val next = i + 1
            result[i] = iterator.next()

            if (next >= result.size) {
                if (!iterator.hasNext()) return result

                // grow by roughly one half
                var newSize = next * 3 + 1 ushr 1
                if (newSize <= next) {
                    if (next >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Integer.MAX_VALUE - 2
                }

                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                if (result === destination) {
                    // null-terminate when the caller's array is reused
                    destination[next] = null

                    return destination
                }
                // A freshly allocated array is cut to the elements actually read.
                return result.copyOf(next)
            }
            i = next
        }
    }
}
