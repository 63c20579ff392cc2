/*
 * Page state for the album category screen: it adds the featured album list to CategoryPageState
 * and carries it through Parcel save and restore.
 */
package app.album

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.category2.CategoryPageState
import com.meldavik.bellefen.core.network.model.common.AlbumModel

class CategoryState(
        isLoading: Boolean = true,
        isLastPage: Boolean = false,
        currentPage: Int = 0,
        totalPages: Int = 0,
        val carousels: ArrayList<AlbumModel> = ArrayList(),
        categories: ArrayList<CategoryListItem> = ArrayList(),
        args: Bundle? = null
) : CategoryPageState(isLoading, isLastPage, currentPage, totalPages, categories, args) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Carousels are appended after everything the superclass writes, so they must be read
        // last.
        dest.writeList(carousels)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryState> = object : Parcelable.Creator<CategoryState> {

            override fun createFromParcel(source: Parcel): CategoryState {
                // Reads must follow the order in which the superclass writes: two booleans stored
                // as ints, two page ints, the typed category list, then the args Bundle. A
                // mismatch misreads every later field.
                val isLoading = 1 == source.readInt()
                val isLastPage = 1 == source.readInt()
                val currentPage = source.readInt()
                val totalPages = source.readInt()
                // A null list from the parcel becomes an empty one.
                val categories: ArrayList<CategoryListItem> = source.createTypedArrayList(CategoryListItem.CREATOR) ?: ArrayList()
                val args2 = source.readParcelable<Bundle?>(Bundle::class.java.classLoader)
                val carousels = ArrayList<AlbumModel>()
                source.readList(carousels, AlbumModel::class.java.classLoader)
                // The constructor takes carousels before categories, which differs from the read
                // order.
                return CategoryState(isLoading, isLastPage, currentPage, totalPages, carousels,
                        categories, args2)
            }

            override fun newArray(size: Int): Array<CategoryState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
