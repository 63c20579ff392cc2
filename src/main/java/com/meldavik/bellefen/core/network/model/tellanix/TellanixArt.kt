/*
 * Holds an id and path for mix artwork, mapped by Gson and passable through a Parcel or Java
 * serialization. writeToParcel writes id with writeValue so that a null id survives, then writes
 * path. createFromParcel reads them back in that same order, and the two orders must stay matched.
 */
package com.meldavik.bellefen.core.network.model.tellanix

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TellanixArt(@field:SerializedName("id")
                  val id: Int? = 0,
                  @field:SerializedName("path")
                  val path: String? = "") : Parcelable, Serializable {


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TellanixArt> = object : Parcelable.Creator<TellanixArt> {
            override fun createFromParcel(source: Parcel): TellanixArt {
                // The cast restores a null id as well as a boxed Int.
                return TellanixArt(source.readValue(Int::class.java.classLoader) as Int?,
                    source.readString())
            }

            override fun newArray(size: Int): Array<TellanixArt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
