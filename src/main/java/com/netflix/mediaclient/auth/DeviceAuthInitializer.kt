package com.netflix.mediaclient.auth

import android.content.Context
import com.netflix.mediaclient.util.PreferenceUtils

/** Keeps the device's id where the user's requests read it from, once device auth has it. */
object DeviceAuthInitializer {
    fun initialize(context: Context, deviceId: String?) = PreferenceUtils.putString(context, "nf_device_id", deviceId)
}
