/*
 * Returns the receiver's i() result when the receiver is a c_2, and otherwise returns the receiver
 * itself.
 */
@file:JvmName("b_2")

package Y7

@Suppress("UNCHECKED_CAST")
fun <T> X7.d_2<T>.a(): X7.d_2<T> =
    (this as? Z7.c_2)?.i() as X7.d_2<T>? ?: this
