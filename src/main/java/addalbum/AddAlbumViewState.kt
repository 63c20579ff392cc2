/*
 * Holds the add-album screen's paging cursor, the loaded albums and the user's track selection,
 * and writes them to a Parcel so the state can be rebuilt. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: bundle, offset, the two flags as ints,
 * page, total, query, the album list, then the two sets as Serializable. TrackSelection keys the
 * selection set, while tempTrackSet keeps the full track models behind newly chosen selections.
 */
package addalbum

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import app.ui.base.MainView

import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel

import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * page starts at -1 and total at Int.MAX_VALUE, so the presenter's page + 1 < total check passes
 * before any page is loaded (0 < Int.MAX_VALUE).
 */
class AddAlbumViewState(
        private val bundle: Bundle = Bundle(),
        val offset: Int = 0,
        var hasMore: Boolean = true,
        var isLoading: Boolean = false,
        var page: Int = -1,
        var total: Int = Int.MAX_VALUE,
        var query: String? = null,
        val productList: ArrayList<AlbumModel> = arrayListOf(),
        val selectedAlgoliaIdHashes: LinkedHashSet<TrackSelection> = linkedSetOf(),
        val tempTrackSet: LinkedHashSet<TrackModel> = linkedSetOf()
) : MainView() {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(bundle, 0)
        writeInt(offset)
        // Booleans are stored as 1 or 0, and createFromParcel treats only 1 as true.
        writeInt(if (hasMore) 1 else 0)
        writeInt(if (isLoading) 1 else 0)
        writeInt(page)
        writeInt(total)
        writeString(query)
        writeList(productList)
        // Both sets go through Java serialization and come back as LinkedHashSet, which the
        // unchecked casts in createFromParcel depend on.
        writeSerializable(selectedAlgoliaIdHashes)
        writeSerializable(tempTrackSet)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddAlbumViewState> = object : Parcelable.Creator<AddAlbumViewState> {
            override fun createFromParcel(source: Parcel): AddAlbumViewState = with(source) {
                // A null Bundle read from the parcel becomes an empty one, the same as the
                // default.
                val bundle = readParcelable<Bundle>(Bundle::class.java.classLoader) ?: Bundle()
                val offset = readInt()
                val hasMore = 1 == readInt()
                val isLoading = 1 == readInt()
                val page = readInt()
                val total = readInt()
                val query = readString()
                val productList = ArrayList<AlbumModel>()
                readList(productList, AlbumModel::class.java.classLoader)
                @Suppress("UNCHECKED_CAST")
                val selectedAlgoliaIdHashes = readSerializable() as LinkedHashSet<TrackSelection>
                @Suppress("UNCHECKED_CAST")
                val tempTrackSet = readSerializable() as LinkedHashSet<TrackModel>
                AddAlbumViewState(
                        bundle,
                        offset,
                        hasMore,
                        isLoading,
                        page,
                        total,
                        query,
                        productList,
                        selectedAlgoliaIdHashes,
                        tempTrackSet
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<AddAlbumViewState>(size)
        }
    }

    /**
     * Being a data class, equality uses both ids, so selecting the same parent id and track number
     * twice leaves one set element.
     */
    data class TrackSelection(
            val parentId: Int,
            val trackId: Int
    ) : Serializable
}
