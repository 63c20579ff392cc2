/*
 * Mapper that drops the Boolean and returns the album entity of each pair.
 */
package app.album.list

import app.data.AlbumEntity

object ExtractEntityMapper : B7.e<Pair<AlbumEntity, Boolean>, AlbumEntity> {

    override fun apply(pair: Pair<AlbumEntity, Boolean>): AlbumEntity {
        return pair.first
    }
}
