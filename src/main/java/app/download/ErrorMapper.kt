package app.download

object ErrorMapper : B7.e<Throwable, List<Pair<k7.k_2, k7.c_2>>> {
    /**
     * Any Throwable becomes an empty state list instead of an error.
     */
    override fun apply(it: Throwable) = emptyList<Pair<k7.k_2, k7.c_2>>()
}
