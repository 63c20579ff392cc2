/*
 * Writes nothing to a parcel, and its CREATOR reads parcels back as ProductParcelable objects,
 * which carry no data either.
 */
package app.product.video

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView

class PlayerStateParcelable : MainView() {

    /**
     * 0 means the parcel holds no file descriptors.
     */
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
