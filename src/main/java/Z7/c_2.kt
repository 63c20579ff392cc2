/*
 * Takes context b from the completion. i caches the context element's O(this), or this, in c, and
 * h passes any cached value other than this to q1 and then stores b_2.a.
 */
package Z7

abstract class c_2(
    completion: X7.d_2<Any?>?
) : a_2(completion) {

    override fun e(): X7.f_2 = b!!

    private val b: X7.f_2? = completion?.e()
    @Transient
    private var c: X7.d_2<Any?>? = null

    fun i(): X7.d_2<Any?> =
        c
            ?: (b!!.get(X7.e.o)?.O(this) ?: this)
                .also { c = it }

    override fun h() {
        val intercepted = c
        if (intercepted != null && intercepted !== this) {
            b!!.get(X7.e.o)!!.q1(intercepted)
        }
        c = b_2.a
    }
}
