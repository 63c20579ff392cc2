/*
 * Unwraps a combined pair into its AlbumEntity, dropping the lifecycle flag already used for
 * filtering.
 */
package app.album.ui

import app.event.model.AlbumEntity
import io.reactivex.functions.Function

object TrackExtractor : Function<Pair<AlbumEntity, Boolean>, AlbumEntity> {

    @Throws(Exception::class)
    override fun apply(it: Pair<AlbumEntity, Boolean>): AlbumEntity {
        return it.first
    }
}
