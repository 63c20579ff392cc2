/*
 * Holds a search screen's filter mode, album and track results, per-group collapsed flags, query,
 * visibility flags and paging values, and saves and restores them through a Parcel. writeToParcel
 * and CREATOR.createFromParcel must handle the same nine values in the same order, because a
 * parcel carries no field names. When the result set is large, the lists are not written. The
 * restored object then has the constructor defaults for everything except the mode and the query.
 */
package app.album.ui

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack

/**
 * State of a search: mode, results, query and paging.
 */
class SearchState(
    var searchMode: FilterType = FilterType.All,
    val albumResults: ArrayList<AlgoliaAlbumProduct> = ArrayList(),
    val tellanixResults: ArrayList<AlgoliaTellanixTrack> = ArrayList(),
    val groupCollapsedState: MutableMap<String, Boolean> = mutableMapOf(),
    var query: String = "",
    var showAlbums: Boolean = true,
    var showTracks: Boolean = false,
    var pageIndex: Int = -1,
    var limit: Int = Int.MAX_VALUE
): MainView() {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // with 50 or more results only the mode and query are kept, the rest is reset
        if (albumResults.size + tellanixResults.size < 50) {
            dest.writeInt(searchMode.ordinal)
            dest.writeList(albumResults)
            dest.writeList(tellanixResults)
            dest.writeMap(groupCollapsedState)
            dest.writeString(query)
            // Booleans are written as 1 or 0 and read back as true only for 1.
            dest.writeInt((if (showAlbums) 1 else 0))
            dest.writeInt((if (showTracks) 1 else 0))
            dest.writeInt(pageIndex)
            dest.writeInt(limit)
        } else {
            dest.writeInt(searchMode.ordinal)
            dest.writeList(listOf<AlgoliaAlbumProduct>())
            dest.writeList(listOf<AlgoliaAlbumProduct>())
            dest.writeMap(mutableMapOf<String, Boolean>())
            dest.writeString(query)
            // These values match the constructor defaults for showAlbums, showTracks, pageIndex
            // and limit.
            dest.writeInt(1)
            dest.writeInt(0)
            dest.writeInt(-1)
            dest.writeInt(Int.MAX_VALUE)
        }
    }

    /**
     * Returns 0 because the written values include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchState> {
        override fun createFromParcel(parcel: Parcel): SearchState {
            return SearchState(
                searchMode = FilterType.values()[parcel.readInt()],
                albumResults = ArrayList<AlgoliaAlbumProduct>().apply { parcel.readList(this, AlgoliaAlbumProduct::class.java.classLoader) },
                tellanixResults = ArrayList<AlgoliaTellanixTrack>().apply { parcel.readList(this, AlgoliaTellanixTrack::class.java.classLoader) },
                groupCollapsedState = mutableMapOf<String, Boolean>().apply { parcel.readMap(this, Boolean::class.java.classLoader) },
                query = parcel.readString() ?: "",
                showAlbums = 1 == parcel.readInt(),
                showTracks = 1 == parcel.readInt(),
                pageIndex = parcel.readInt(),
                limit = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SearchState?> {
            return arrayOfNulls(size)
        }
    }
}
