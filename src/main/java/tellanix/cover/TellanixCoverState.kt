/*
 * Parcelable view state that saves and restores the list of cover arts. The list is written and
 * read as a single typed list.
 */
package tellanix.cover

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.BaseViewState
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt

/**
 * Parcelable view state holding the cover arts to choose from.
 */
class TellanixCoverState(
    var covers: List<TellanixArt> = ArrayList()
) : BaseViewState() {
    /**
     * Reads the list in the form writeToParcel writes it, and turns a null list into an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(TellanixArt.CREATOR) ?: arrayListOf()
    ) {
    }

    /**
     * Covers is the only field written, so any new field must be added here and read in the same
     * order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(covers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when recreating the state.
     */
    companion object CREATOR : Parcelable.Creator<TellanixCoverState> {
        override fun createFromParcel(parcel: Parcel): TellanixCoverState {
            return TellanixCoverState(parcel)
        }

        override fun newArray(size: Int): Array<TellanixCoverState?> {
            return arrayOfNulls(size)
        }
    }
}
