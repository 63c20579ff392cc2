package feature.tellanix3

import playlist.PlaylistEntity

class ResultFilter : B7.g_2<Pair<PlaylistEntity, Boolean>>,
    B7.d_2<Throwable> {
    /**
     * Keeps only pairs flagged true by ErrorTypeCombiner.
     */
    override fun f(it: Pair<PlaylistEntity, Boolean>) = it.second


    /**
     * Errors reaching this consumer are received and dropped.
     */
    override fun b(e: Throwable) {
        @Suppress("UNUSED_EXPRESSION")
        e
    }


    companion object {
        @JvmField
        val FILTER = ResultFilter()

        @JvmField
        val ERROR_CONSUMER = ResultFilter()
    }

}
