package com.netflix.mediaclient.service.deviceauth.api

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.msl.MSLRequest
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
}
