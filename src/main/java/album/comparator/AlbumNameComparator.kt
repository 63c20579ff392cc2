/*
 * Sorts albums by lowercased name, A before Z; a null album or name throws.
 */
package album.comparator

import com.meldavik.bellefen.core.network.model.common.AlbumModel

class AlbumNameComparator : Comparator<AlbumModel?> {
    override fun compare(a: AlbumModel?, b: AlbumModel?): Int {
        return a!!.name!!.lowercase().compareTo(b!!.name!!.lowercase())
    }
}
