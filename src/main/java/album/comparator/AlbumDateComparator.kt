/*
 * Sorts albums by release date, newest first; a null album or release date throws.
 */
package album.comparator

import com.meldavik.bellefen.core.network.model.common.AlbumModel

class AlbumDateComparator : Comparator<AlbumModel?> {
    override fun compare(a: AlbumModel?, b: AlbumModel?): Int {
        return b!!.releaseDate!!.compareTo(a!!.releaseDate)
    }
}
