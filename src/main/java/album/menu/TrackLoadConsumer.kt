/*
 * Acts as both consumer and predicate. accept ignores its value after a list cast and reloads the
 * album; test casts to Unit and returns owner.hasAlbum.
 */
package album.menu

import app.function.ThrowingConsumer
import app.function.ThrowingPredicate
import kotlin.Unit as Signal

class TrackLoadConsumer(val owner: AlbumActionsPresenter) : ThrowingConsumer<Any?>,
    ThrowingPredicate<Any?> {
    override fun accept(arg: Any?) {
        val list = arg as List<*>?
        owner.reloadAlbum()
    }

    override fun test(arg: Any): Boolean {
        return owner.hasAlbum(arg as Signal)
    }
}
