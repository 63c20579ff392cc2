package app.categories

import android.os.Parcel
import android.os.Parcelable
import app.core.ResourceHelper
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.algolia.AlgoliaCategory

/**
 * A category row: the catalog category it stands for, or the "all albums" placeholder (id "")
 * that a page with no categories shows.
 */
class CategoryListItem(
    val id: String,
    val name: String,
    val level: Int,
    private val isParent: Boolean
) : Parcelable {

    constructor(category: AlgoliaCategory) : this(category.objectId ?: "", category.name ?: "", category.level, category.isParent)

    fun hasSubcategories(): Boolean = isParent

    val isAllAlbums: Boolean
        get() = id.isEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(level)
        parcel.writeInt(if (isParent) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        fun placeholder() = CategoryListItem("", ResourceHelper.getString(R.string.all_albums), 1, false)

        @JvmField
        val CREATOR: Parcelable.Creator<CategoryListItem> = object : Parcelable.Creator<CategoryListItem> {
            override fun createFromParcel(parcel: Parcel) =
                CategoryListItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt() == 1)

            override fun newArray(size: Int): Array<CategoryListItem?> = arrayOfNulls(size)
        }
    }
}
