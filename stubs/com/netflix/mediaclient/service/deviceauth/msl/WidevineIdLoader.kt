// Stand-in for the device's Widevine DRM (MediaDrm's device ids): the device id is derived plainly from the build the device reports.
package com.netflix.mediaclient.service.deviceauth.msl

import android.os.Build
import java.security.MessageDigest
import java.util.UUID

class WidevineIdLoader(private val drmScheme: UUID) {
    lateinit var deviceId: String
        private set

    fun loadIds() {
        val build = "${Build.FINGERPRINT}|${Build.HARDWARE}|${Build.BOARD}|$drmScheme"
        deviceId = MessageDigest.getInstance("SHA-256").digest(build.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
