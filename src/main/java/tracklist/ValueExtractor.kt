/*
 * Returns the event of the PlaylistEntity held as the first element of a Pair.
 */
package tracklist

import app.function.ThrowingFunction
import app.event.model.PlaylistEntity

internal object ValueExtractor :
    ThrowingFunction<Any, Any> {
    override fun apply(objects: Any): Any {
        return ((objects as Pair<*, *>).first as PlaylistEntity).event
    }
}
