/*
 * Runs a chain of frames, each holding its completion in a. f calls d on this frame and on each
 * following a_2 completion, and passes every result on to the next. It stops as soon as d returns
 * COROUTINE_SUSPENDED, calls h on each finished frame, and hands the last value to the first
 * completion that is not an a_2. b builds the frame's StackTraceElement from its Z7.e annotation.
 */
package Z7

import java.io.Serializable

abstract class a_2(
    private val a: X7.d_2<Any?>?
) : X7.d_2<Any?>, d_2, Serializable {

    override fun c(): d_2? = a as? d_2

    override fun toString(): String =
        "Continuation at ${b() ?: this::class.java.name}"

    open fun b(): StackTraceElement? {
        val result = this::class.java.getAnnotation(Z7.e::class.java) ?: return null

        val version = result.v
        if (version > 1) {
            throw IllegalStateException("Debug metadata version mismatch. Expected: 1, got $version. Please update the Kotlin standard library.")
        }
        // Stored label minus one, so label 3 gives index 2 into l; a non-Int label gives -1, and
        // so does any reflection failure.
        val label = try {
            ((this::class.java.getDeclaredField("label").apply { isAccessible = true }.get(this) as? Int) ?: 0) - 1
        } catch (e: Exception) {
            -1
        }
        val lineNumber = if (label >= 0) result.l[label] else -1
        val moduleName = f_2.a.a(this)

        return StackTraceElement(
            if (moduleName == null) result.c else "$moduleName/${result.c}",
            result.m,
            result.f,
            lineNumber
        )
    }

    // Resumes frames one after another until one suspends or the completion is not such a frame.
    final override fun f(o: Any?) {
        var current: X7.d_2<Any?> = this
        var param = o
        do {
            val frame = current as a_2
            current = frame.a!!
            try {
                param = frame.d(param)
                if (param === Y7.a_2.COROUTINE_SUSPENDED) {
                    return
                }
            } catch (exception: Throwable) {
                param = F5.a_2.r(exception)
            }
            frame.h()
        } while (current is a_2)
        current.f(param)
    }

    protected abstract fun d(result: Any?): Any?

    protected open fun h() {}
}
