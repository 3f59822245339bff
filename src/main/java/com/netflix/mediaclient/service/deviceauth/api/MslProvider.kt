package com.netflix.mediaclient.service.deviceauth.api

import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.msl.MSLRequest

/** The message-security (MSL) agent, as the rest of the SDK uses it. */
interface MslProvider : Agent {
    /** Whether MSL holds credentials for this profile. */
    fun hasMetric(x: String?): Boolean

    /** Prepares a request to go through MSL. */
    fun applyTo(request: MSLRequest)
}
