/*
 * A MainView state object that carries no data: both constructors call the no-argument super
 * constructor, writeToParcel writes nothing, and the CREATOR builds a new instance while ignoring
 * the parcel's contents.
 */
package app.product.video

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView

class ProductParcelable : MainView {
    constructor(parcel: Parcel?) : super()

    constructor() : super()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductParcelable> = object:Parcelable.Creator<ProductParcelable> {
            override fun createFromParcel(source: Parcel) =
                ProductParcelable(source)

            override fun newArray(size: Int) = arrayOfNulls<ProductParcelable>(size)
        }
    }
}
