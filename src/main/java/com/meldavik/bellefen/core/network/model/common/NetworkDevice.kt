package com.meldavik.bellefen.core.network.model.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A device registered to the account; deviceId is the device's ANDROID_ID.
 */
class NetworkDevice(@field:SerializedName("device_id")
                    val deviceId: String? = null,
                    @field:SerializedName("name")
                    val name: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order (deviceId, then name) must match the read order in createFromParcel.
        dest.writeString(deviceId)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkDevice> = object : Parcelable.Creator<NetworkDevice> {
            override fun createFromParcel(source: Parcel): NetworkDevice {
                return NetworkDevice(source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<NetworkDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
