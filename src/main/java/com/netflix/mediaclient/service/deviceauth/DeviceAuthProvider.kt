package com.netflix.mediaclient.service.deviceauth

import com.netflix.mediaclient.service.deviceauth.esn.EsnProvider

/** The device's identity: its ESN, the device id the server gives it, and the SSO token kept with that id. */
interface DeviceAuthProvider {
    fun getDeviceId(): String?
    fun getEsnProvider(): EsnProvider
    fun isEsnMigrationRequired(): Boolean
    fun onDeviceIdReceived(deviceId: String)
    fun onSsoTokenReceived(ssoToken: String)
}
