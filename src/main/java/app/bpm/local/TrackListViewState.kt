/*
 * Parcelable view state that holds the tracks under confirmation, writing them as one list and
 * reading them back with `AddLocalTrack`'s class loader.
 */
package app.bpm.local

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView
import com.meldavik.bellefen.core.network.model.local.AddLocalTrack

class TrackListViewState constructor(
	val songs: ArrayList<AddLocalTrack>
) : MainView() {

	constructor() : this(ArrayList())

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeList(songs)
	}

	fun hasUnanalyzedTrack(): Boolean {
		// A BPM of 0 marks a track as unanalyzed, and an empty list returns false.
		return songs.any { it.bpm == 0 }
	}

	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<TrackListViewState> {

			override fun createFromParcel(parcel: Parcel): TrackListViewState {
				val songs: ArrayList<AddLocalTrack> = ArrayList()
				parcel.readList(songs, AddLocalTrack::class.java.classLoader)
				return TrackListViewState(songs)
			}

			override fun newArray(size: Int): Array<TrackListViewState?> {
				return arrayOfNulls(size)
			}
		}
	}
}
