/*
 * TrackGroup state for the tellanix editor that adds cover art and a subscription flag. The
 * constructor takes the art and the flag as plain parameters, which init copies into fields. The
 * Parcel code writes them after TrackGroup's own fields, and createFromParcel reads them back
 * after those fields.
 */
package feature.tellanix2

import android.os.Parcel
import android.os.Parcelable
import app.async.AccountManager
import app.ui.pager.BpmType
import com.meldavik.bellefen.core.network.model.tellanix.TellanixArt
import com.meldavik.bellefen.core.network.model.common.TrackModel
import tracklist.TrackGroup

class TellanixViewState(
    id: Int? = 0,
    art: TellanixArt? = null,
    tracks: ArrayList<TrackModel> = ArrayList(),
    title: String = "",
    bpmType: BpmType = BpmType.DYNAMIC,
    dynamicBpm: Int = 0,
    customBpm: Int = 0,
    genreId: Int = 0,
    subscriptionActive: Boolean = false
) : TrackGroup(tracks, title, bpmType, dynamicBpm, customBpm, genreId, id) {
    /**
     * Declaration initializers run before init, so these null and false defaults are replaced by
     * the constructor values.
     */
    var art: TellanixArt? = null
    private var isSubscriptionActive: Boolean = false

    init {
        this.art = art
        this.isSubscriptionActive = subscriptionActive
    }

    /**
     * Needs both a verified account and the subscription flag of this tellanix.
     */
    fun isSubscriptionEnabled(): Boolean {
        // Reads AccountManager on every call, so the result can change without this state
        // changing.
        return AccountManager.isVerified && isSubscriptionActive
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // art may be null; readParcelable then returns null for it.
        dest.writeParcelable(art, 0)
        dest.writeInt(if (isSubscriptionActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun setSubscriptionActive(subscriptionActive: Boolean) {
        isSubscriptionActive = subscriptionActive
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TellanixViewState> =
            object : Parcelable.Creator<TellanixViewState> {
                override fun createFromParcel(source: Parcel): TellanixViewState {
                    val tracks: ArrayList<TrackModel> =
                        ArrayList<TrackModel>()
                    source.readList(tracks, TrackModel::class.java.classLoader)
                    // A null title becomes an empty string.
                    val title = source.readString() ?: ""
                    // The int is used as an index into BpmType.values(), so it must be an ordinal
                    // in range or this throws.
                    val bpmType = BpmType.values()[source.readInt()]
                    val dynamicBpm = source.readInt()
                    val customBpm = source.readInt()
                    val genreId = source.readInt()
                    // The id is read with readValue, so a null id survives the round trip.
                    val id = source.readValue(Int::class.java.classLoader) as Int?
                    val art = source.readParcelable<TellanixArt>(TellanixArt::class.java.classLoader)
                    val subscriptionActive = source.readInt() == 1

                    return TellanixViewState(
                        id,
                        art,
                        tracks,
                        title,
                        bpmType,
                        dynamicBpm,
                        customBpm,
                        genreId,
                        subscriptionActive
                    )
                }

                override fun newArray(i: Int): Array<TellanixViewState?> {
                    return arrayOfNulls<TellanixViewState>(i)
                }
            }
    }
}
