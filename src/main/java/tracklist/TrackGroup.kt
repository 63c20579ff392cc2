/*
 * Parcelable group of tracks with a title, a BPM mode and start, end and other values that fall
 * back to the tracks' BPM extremes when stored as 0. The maxValue and minValue getters scan the
 * whole list on each read, so the fallbacks follow the current tracks. writeToParcel and CREATOR
 * must read and write the fields in the same order.
 */
package tracklist

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.MainView
import app.ui.pager.BpmType
import com.meldavik.bellefen.core.network.model.common.TrackModel
import kotlin.math.max
import kotlin.math.min

open class TrackGroup(
    var tracks: ArrayList<TrackModel> = arrayListOf(),
    var title: String = "",
    bpmType: BpmType = BpmType.DYNAMIC,
    startValue: Int = 0,
    endValue: Int = 0,
    otherValue: Int = 0,
    var bpmOverride: Int? = null,
) : MainView() {
    var bpmType: BpmType = bpmType
        set(value) {
            field = value

            when (value) {
                BpmType.RANGE -> otherValue = 0
                BpmType.FLAT -> {
                    startValue = 0
                    endValue = 0
                }
                else -> {}
            }
        }

    /**
     * A stored 0 reads as maxValue, so it follows the current list; for example, tracks with max
     * BPM 120 and 140 give 140.
     */
    var startValue: Int = startValue
        get() = if (field == 0) maxValue else field

    var endValue: Int = endValue
        get() = if (field == 0) minValue else field

    var otherValue: Int = otherValue
        get() = if (field == 0) minValue else field

    val maxValue: Int
        get() {
            var maxValue = 0

            for (track in tracks) {
                maxValue = max(maxValue, track.maxBpm)
            }

            return maxValue
        }

    val minValue: Int
        get() {
            // Starts at Int.MAX_VALUE, so an empty list yields Int.MAX_VALUE, while maxValue
            // yields 0 for the same list.
            var minValue = Int.MAX_VALUE

            for (track in tracks) {
                minValue = min(minValue, track.minBpm)
            }

            return minValue
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(tracks)
        dest.writeString(title)
        dest.writeInt(bpmType.ordinal)
        // Writes through the getters, so a stored 0 is saved as the derived value and comes back
        // non-zero after unparceling.
        dest.writeInt(startValue)
        dest.writeInt(endValue)
        dest.writeInt(otherValue)
        dest.writeValue(bpmOverride)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TrackGroup> = object : Parcelable.Creator<TrackGroup> {
            override fun createFromParcel(source: Parcel): TrackGroup = TrackGroup(
                source.run {
                    val arrayList = arrayListOf<TrackModel>();
                    readList(arrayList, TrackModel::class.java.classLoader)
                    arrayList
                },
                source.readString() ?: "",
                BpmType.values()[source.readInt()],
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readValue(Int::class.java.classLoader) as Int?,
            )
            override fun newArray(size: Int): Array<TrackGroup?> = arrayOfNulls(size)
        }
    }


}
