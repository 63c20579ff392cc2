/*
 * Holds the paging flags, the loaded category items and an optional Bundle for a category page,
 * and writes them to a Parcel so the state can be restored. The defaults describe a page that has
 * loaded nothing and is refreshing.
 */
package app.category2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.categories.CategoryListItem
import app.ui.base.MainView

open class CategoryPageState(
    var refreshing: Boolean = true,
    var loadingMore: Boolean = false,
    var currentPage: Int = -1,
    var totalPages: Int = 0,
    val categories: ArrayList<CategoryListItem> = ArrayList(),
    private var args: Bundle? = null
) : MainView() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0. Fields are written in the order createFromParcel reads
        // them, so changing one order without the other shifts every later field.
        parcel.writeInt(if (refreshing) 1 else 0)
        parcel.writeInt(if (loadingMore) 1 else 0)
        parcel.writeInt(currentPage)
        parcel.writeInt(totalPages)
        parcel.writeTypedList(categories)
        parcel.writeParcelable(args, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryPageState> {
        override fun createFromParcel(parcel: Parcel): CategoryPageState {
            // Reads fields in write order. A null list from the parcel becomes an empty ArrayList,
            // so categories is never null.
            return CategoryPageState(
                parcel.readInt() == 1,
                parcel.readInt() == 1,
                parcel.readInt(),
                parcel.readInt(),
                parcel.createTypedArrayList(CategoryListItem.CREATOR) ?: ArrayList(),
                parcel.readParcelable(Bundle::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<CategoryPageState?> {
            return arrayOfNulls(size)
        }
    }
}
