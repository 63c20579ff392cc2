/*
 * Filter predicate that passes a playlist pair only when its Boolean is true.
 */
package app.album.list

import app.data.PlaylistEntity

object ExtractBooleanFilter : B7.g_2<Pair<PlaylistEntity, Boolean>> {

    override fun f(pair: Pair<PlaylistEntity, Boolean>): Boolean {
        return pair.second
    }
}
