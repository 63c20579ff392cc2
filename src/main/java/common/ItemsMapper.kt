package common

import app.download.Downloadable
import io.reactivex.functions.Function

/** A passed connectivity check -> the items to download. */
class ItemsMapper(
    private val items: List<Downloadable>,
    private val kind: Int,
) : Function<Boolean, List<Downloadable>> {
    override fun apply(connected: Boolean): List<Downloadable> = items
}
