package com.meldavik.bellefen.core.network.model.device

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.mvp.AppHost
import com.google.gson.annotations.SerializedName

/** Body of POST devices: this device's ANDROID_ID (as app/async/CommonUtils getAndroidId reads it) and model name. */
@SuppressLint("HardwareIds")
class AddDeviceRequestModel(
    @field:SerializedName("device_id") val deviceId: String? = Settings.Secure.getString(AppHost.instance.contentResolver, Settings.Secure.ANDROID_ID),
    @field:SerializedName("name") val name: String? = Build.MODEL,
)
