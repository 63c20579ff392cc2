/*
 * Holds the paging, loading and sort state of an album list along with per-product lookup maps,
 * and saves that state to a Parcel. The two loading flags are AtomicBooleans held by reference, so
 * callers set them in place rather than replacing them. Assigning sortOrder re-sorts productList
 * in place. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * the two must always change together.
 */
package app.album.list

import android.os.Parcel
import android.os.Parcelable
import album.comparator.AlbumDateComparator
import album.comparator.AlbumNameComparator
import album.comparator.AlbumNameDescComparator
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class AlbumListState(val isNewPage: AtomicBoolean = AtomicBoolean(true),
                     val isLoading: AtomicBoolean = AtomicBoolean(false),
                     var page: Int = -1,
                     var pageCount: Int = Int.MAX_VALUE,
                     sortOrder: Int = 0,
                     val productList: ArrayList<AlbumModel> = ArrayList(),
                     val groupCollapsedState: MutableMap<String, Boolean> = LinkedHashMap<String, Boolean>(),
                     val productIds: ArrayList<String> = ArrayList(),
                     val productIdDescriptionMap: MutableMap<String, Array<String>> = LinkedHashMap<String, Array<String>>(),
                     val productIdChoreographyMap: Map<String, String> = LinkedHashMap()) : MainView(), Parcelable {

    /**
     * The field is set straight from the constructor argument, so the setter does not run at
     * construction and the list is only sorted on later assignments.
     */
    var sortOrder: Int = sortOrder
        set(value) {
            field = value
            sortAlbums()
        }

    /**
     * Sorts productList in place: 1 uses name order, 2 uses reverse name order and 3 uses date
     * order. Any other nonzero value throws NoWhenBranchMatchedException.
     */
    fun sortAlbums() {
        val sortOrder = this.sortOrder
        // 0 means no sort order is selected
        if (sortOrder != 0) {
            val albums = productList
            val comparator = when (sortOrder - 1) {
                0 -> AlbumNameComparator()
                1 -> AlbumNameDescComparator()
                2 -> AlbumDateComparator()
                else -> throw NoWhenBranchMatchedException()
            }
            // A list with zero or one album is left unchanged.
            if (albums.count() > 1) {
                Collections.sort(albums, comparator)
            }
        }
    }

    /**
     * Restores sortOrder from the nullable value that writeToParcel stores: null gives 0, and a
     * stored 2 gives back 3 (date order).
     */
    constructor(source: Parcel) : this(AtomicBoolean(1 == source.readInt()), AtomicBoolean(1 == source.readInt()), source.readInt(), source.readInt(), source.readValue(Int::class.java.classLoader)?.let {
        (it as Int) + 1
    } ?: 0, ArrayList<AlbumModel>().apply {
        source.readList(this, AlbumModel::class.java.classLoader)
    }, mutableMapOf<String, Boolean>().apply {
        source.readMap(this, Boolean::class.java.classLoader)
    }, ArrayList<String>().apply {
        source.readList(this, String::class.java.classLoader)
    }, mutableMapOf<String, Array<String>>().apply {
        source.readMap(this, Array<String>::class.java.classLoader)
    }, mutableMapOf<String, String>().apply {
        source.readMap(this, String::class.java.classLoader)
    }) {
    }

    override fun describeContents() = 0

    // Large album lists are not written to the parcel; a fresh state is written instead
    override fun writeToParcel(dest: Parcel, flags: Int) = when {
        // Below 50 albums the full state is written. At 50 or more, the values of a fresh state
        // are written instead (new page, not loading, page -1, pageCount Int.MAX_VALUE, empty
        // collections), but the sort order is still kept.
        productList.size < 50 -> {
            dest.writeInt((if (isNewPage.get()) 1 else 0))
            dest.writeInt((if (isLoading.get()) 1 else 0))
            dest.writeInt((page))
            dest.writeInt((pageCount))
            // Stored one lower, with 0 written as null, so a sort order of 3 is stored as 2.
            dest.writeValue(sortOrder.takeIf { it != 0 }?.let {
                it - 1
            })
            dest.writeList(productList)
            dest.writeMap(groupCollapsedState as Map<*, *>?)
            dest.writeList(productIds)
            dest.writeMap(productIdDescriptionMap)

            // Each branch yields the choreography map, and the run block below writes it last in
            // both cases.
            productIdChoreographyMap
        }
        else -> {
            dest.writeInt((1))
            dest.writeInt((0))
            dest.writeInt((-1))
            dest.writeInt((Int.MAX_VALUE))
            dest.writeValue(sortOrder.takeIf { it != 0 }?.let {
                it - 1
            })
            dest.writeList(arrayListOf<AlbumModel>())
            dest.writeMap(mutableMapOf<String, Boolean>())
            dest.writeList(mutableListOf<String>())
            dest.writeMap(mutableMapOf<String, Array<String>>())

            mutableMapOf<String, String>()
        }
    }.run {
        dest.writeMap(this as Map<*, *>?)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumListState> = object : Parcelable.Creator<AlbumListState> {
            override fun createFromParcel(source: Parcel): AlbumListState = AlbumListState(source)
            override fun newArray(size: Int): Array<AlbumListState?> = arrayOfNulls(size)
        }
    }
}
