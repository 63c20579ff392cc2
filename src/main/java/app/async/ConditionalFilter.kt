package app.async

internal class ConditionalFilter(
    private val flag: Boolean,
    private val mode: Int
) : B7.g_2<Any> {

    /**
     * Mode 0 checks a ReachabilityState. Any other mode ignores its Unit value and returns flag.
     */
    override fun f(value: Any): Boolean = when (mode) {
        0 -> {
            val state = value as ReachabilityState
            state != ReachabilityState.Pending || !flag
        }
        else -> {
            value as Unit
            flag
        }
    }
}
