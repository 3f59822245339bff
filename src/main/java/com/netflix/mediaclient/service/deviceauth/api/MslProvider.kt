package com.netflix.mediaclient.service.deviceauth.api

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.msl.MSLRequest
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException

/** The message-security (MSL) agent, as the rest of the SDK uses it. */
interface MslProvider : Agent {
    /** Whether MSL holds credentials for this profile. */
    fun hasMetric(x: String?): Boolean

    /** Prepares a request to go through MSL. */
    fun applyTo(request: MSLRequest)

    fun setMetric(key: String, metric: String): Boolean

    fun flush()

    fun toStatus(x: MslErrorException): Status

    fun reportError(): String?

    fun encodeMetrics(data: ByteArray): ByteArray?

    @Throws(MslException::class)
    fun store(key: String, value: String)

    fun getMslMetrics(): com.netflix.msl.isValid

    /** The id the device is registered under. */
    fun getDeviceId(): String?

    /** The HMAC of [data] under the device's MSL key. */
    fun computeHmac(data: ByteArray): ByteArray

    /** The user id MSL sends requests under. */
    fun userIdRegistry(): MslUserIdRegistry = MslUserIdRegistry

    /** Forgets the signed-in user's credentials. */
    fun clearCredentials() = userIdRegistry().setUserId(null)

    /** Sends the user's next requests under the profile. */
    fun switchProfile(userId: String?, profileId: String) = userIdRegistry().setUserId(profileId)

    /** What MSL's requests are made through. */
    fun getMslContext(): Agent = this

    /** MSL has lost the user's credentials: the user agent signs the user out, and MSL's credentials go with it. */
    fun requestMslLogout() {
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java)?.requestMslLogout()
    }
}

/** The user id that MSL's requests carry: the selected profile, or a temporary one during sign-in. */
object MslUserIdRegistry {
    @Volatile
    private var userId: String? = null

    fun userId(): String? = userId

    fun setUserId(id: String?) {
        userId = id
    }
}
