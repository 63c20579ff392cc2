/*
 * Sorts albums by lowercased name, Z before A; a null album or name throws.
 */
package album.comparator

import com.meldavik.bellefen.core.network.model.common.AlbumModel

class AlbumNameDescComparator : Comparator<AlbumModel?> {
    override fun compare(a: AlbumModel?, b: AlbumModel?): Int {
        return b!!.name!!.lowercase().compareTo(a!!.name!!.lowercase())
    }
}
