package app.album.ui

class SuccessFilter : B7.g_2<Pair<*, Boolean>>, B7.d_2<Throwable> {

    @Throws(Exception::class)
    override fun f(it: Pair<*, Boolean>): Boolean {
        // Same test as ProductStateCombiner.f: passes pairs whose flag is true.
        return it.second
    }

    @Throws(Exception::class)
    override fun b(t: Throwable) {
        // Errors are ignored.
    }

    companion object {

        val TRUE_FILTER = SuccessFilter()
        val ERROR_SINK = SuccessFilter()
    }
}
