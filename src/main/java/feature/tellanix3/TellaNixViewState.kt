/*
 * Holds the track list screen's mutable state and flattens it into a Parcel; CREATOR reads the
 * fields back in exactly the write order, so a new field must go at the same position in both
 * writeToParcel and createFromParcel.
 */
package feature.tellanix3

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.common.TrackModel

class TellaNixViewState(
	private val extras: Bundle,
	var selectAll: Boolean,
	var endReached: Boolean,
	var page: Int,
	var pageCount: Int,
	var query: String?,
	val productList: ArrayList<TrackModel>,
	var favorites: HashSet<String>,
	val selectedHashes: HashSet<TrackModel>,
) : MainView() {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.run {
			writeParcelable(extras, 0)
			// Booleans travel as 1 or 0 ints and are read back as 1 == readInt, so any other value
			// reads as false.
			writeInt(if (selectAll) 1 else 0)
			writeInt(if (endReached) 1 else 0)
			writeInt(page)
			writeInt(pageCount)
			writeString(query)
			writeList(productList)
			writeSerializable(favorites)
			writeSerializable(selectedHashes)
		}
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	fun hasSelection(): Boolean {
		return !selectedHashes.isEmpty()
	}
	
	companion object CREATOR : Parcelable.Creator<TellaNixViewState> {
		override fun createFromParcel(parcel: Parcel): TellaNixViewState {
			return TellaNixViewState(
				parcel.readParcelable<Bundle>(Bundle::class.java.classLoader) ?: Bundle(),
				1 == parcel.readInt(),
				1 == parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString(),
				ArrayList<TrackModel>().also {
					parcel.readList(it, TrackModel::class.java.classLoader)
				},
				parcel.readSerializable() as HashSet<String>,
				parcel.readSerializable() as HashSet<TrackModel>
			)
		}
		
		override fun newArray(size: Int): Array<TellaNixViewState?> {
			return arrayOfNulls(size)
		}
	}
	
}
