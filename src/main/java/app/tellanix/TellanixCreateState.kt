/*
 * Extends TrackGroup with optional cover art and makes the whole state Parcelable, writing the
 * group's fields first and the art last.
 */
package app.tellanix

import android.os.Parcel
import android.os.Parcelable
import app.ui.pager.BpmType
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.common.TrackModel
import tracklist.TrackGroup

public class TellanixCreateState(art: TellanixArt? = null, tracks: ArrayList<TrackModel> = ArrayList(), title: String = "", bpmType: BpmType = BpmType.DYNAMIC, startValue: Int = 0, endValue: Int = 0, otherValue: Int = 0, bpmOverride: Int? = null) : TrackGroup(tracks, title, bpmType, startValue, endValue, otherValue, bpmOverride) {
   public var art: TellanixArt? = art

   public override fun describeContents(): Int {
      return 0
   }

   /**
    * The art goes after the superclass fields, so createFromParcel must read it last. A null art
    * is written as null and read back as null.
    */
   public override fun writeToParcel(dest: Parcel, flags: Int) {
      super.writeToParcel(dest, flags)
      dest.writeParcelable(this.art, 0)
   }

   companion object {
      @JvmField
      public val CREATOR: Parcelable.Creator<TellanixCreateState> = object : Parcelable.Creator<TellanixCreateState> {
         // Reads fields in the order the superclass writes them: tracks, title, BpmType ordinal,
         // start, end, other value, then the nullable override. Reordering either side corrupts
         // every later field.
         override fun createFromParcel(source: Parcel): TellanixCreateState {
            val tracks: ArrayList<TrackModel> = ArrayList()
            source.readList(tracks, TrackModel::class.java.classLoader)
            val title: String = source.readString() ?: ""
            // The stored int is an enum ordinal, so 0 maps to the first BpmType constant. An
            // ordinal past the end throws, and reordering the enum changes the mapping.
            val bpmType: BpmType = BpmType.values()[source.readInt()]
            val startValue: Int = source.readInt()
            val endValue: Int = source.readInt()
            val otherValue: Int = source.readInt()
            val bpmOverride: Int? = source.readValue(Int::class.java.classLoader) as Int?
            val art: TellanixArt? = source.readParcelable<TellanixArt>(TellanixArt::class.java.classLoader)
            return TellanixCreateState(art, tracks, title, bpmType, startValue, endValue, otherValue, bpmOverride)
         }

         override fun newArray(size: Int): Array<TellanixCreateState?> {
            return arrayOfNulls(size)
         }
      }
   }
}
