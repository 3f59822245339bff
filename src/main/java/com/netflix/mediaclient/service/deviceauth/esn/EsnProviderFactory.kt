package com.netflix.mediaclient.service.deviceauth.esn

import android.content.Context
import com.netflix.games.device.DeviceProfileFactory.DeviceProfile
import com.netflix.mediaclient.service.deviceauth.msl.WidevineIdLoader

/** Builds the ESN from the device's maker and model and its DRM device id, loaded before. */
class EsnProviderFactory(context: Context, private val deviceProfile: DeviceProfile, private val widevineIdLoader: WidevineIdLoader) {
    fun create(): EsnProvider {
        val esn = listOf(deviceProfile.manufacturer, deviceProfile.model, widevineIdLoader.deviceId)
            .joinToString("-") { it.uppercase().replace(Regex("[^A-Z0-9]"), "") }
        return object : EsnProvider {
            override fun getEsn() = esn
        }
    }
}
