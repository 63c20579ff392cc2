/*
 * Holds the state of the add-to-existing-playlist screen: the tracks to add, paging values, the
 * fetched playlists and the set of selected playlist ids. It writes this state to a Parcel and
 * restores it from one.
 */
package feature.addexisting

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.TrackModel

/**
 * selects holds playlist ids, not list positions.
 */
class AddExistingPlaylistViewState(
    val initialTracks: ArrayList<TrackModel>,
    private var selectAll: Boolean,
    private var currentPage: Int,
    private var totalPages: Int,
    val productList: ArrayList<AlbumModel>,
    val selects: HashSet<Int>) : MainView() {
    /**
     * True once any playlist id is selected; the presenter uses it to enable the submit button.
     */
    fun hasSelection(): Boolean {
        return !selects.isEmpty()
    }

    fun setTotalPages(totalPages: Int) {
        this.totalPages = totalPages
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
    }

    /**
     * The write order here must match the read order in createFromParcel; selectAll is stored as 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(initialTracks)
        dest.writeInt(if (selectAll) 1 else 0)
        dest.writeInt(currentPage)
        dest.writeInt(totalPages)
        dest.writeList(productList)
        // The set is written as one Serializable and read back with a cast to HashSet<Int>.
        dest.writeSerializable(selects)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddExistingPlaylistViewState> =
            object : Parcelable.Creator<AddExistingPlaylistViewState> {
                override fun createFromParcel(source: Parcel): AddExistingPlaylistViewState {
                    val initialTracks: ArrayList<TrackModel> =
                        ArrayList<TrackModel>()
                    // Each list is read with its model class's class loader so its elements can be
                    // rebuilt.
                    source.readList(initialTracks, TrackModel::class.java.classLoader)
                    // Any value other than 1 reads as false.
                    val selectAll = 1 == source.readInt()
                    val currentPage = source.readInt()
                    val totalPages = source.readInt()
                    val productList: ArrayList<AlbumModel> =
                        ArrayList<AlbumModel>()
                    source.readList(productList, AlbumModel::class.java.classLoader)
                    val selects: HashSet<Int> = source.readSerializable() as HashSet<Int>
                    return AddExistingPlaylistViewState(
                        initialTracks,
                        selectAll,
                        currentPage,
                        totalPages,
                        productList,
                        selects
                    )
                }

                override fun newArray(i: Int): Array<AddExistingPlaylistViewState?> {
                    return arrayOfNulls<AddExistingPlaylistViewState>(i)
                }
            }
    }
}
