/*
 * Mapper that reduces each playlist pair to the id of its entity.
 */
package app.album.list

import app.data.PlaylistEntity

object ExtractIdMapper : B7.e<Pair<PlaylistEntity, Boolean>, Long> {

    override fun apply(pair: Pair<PlaylistEntity, Boolean>): Long {
        return pair.first.id
    }
}
