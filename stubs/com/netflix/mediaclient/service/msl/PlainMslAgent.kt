// Stand-in for the maker's message-security (MSL) agent, whose start is hidden code: ready at once, it
// holds no per-profile credentials to refuse and passes each request on as it is; see README.
package com.netflix.mediaclient.service.msl

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.msl.MslErrorException
import com.netflix.nfgsdk.internal.PlatformClientContext

class PlainMslAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger), MslProvider {
    override fun getAgentName(): String = "MSLAgent"

    override fun doInit() = onInitComplete(CommonStatus.OK)

    override fun hasMetric(x: String?): Boolean = true

    override fun applyTo(request: MSLRequest) = Unit

    override fun setMetric(key: String, metric: String): Boolean = true

    override fun flush() = Unit

    override fun toStatus(x: MslErrorException): Status = CommonStatus.MSL_FAILURE

    override fun reportError(): String? = null

    override fun encodeMetrics(data: ByteArray): ByteArray = data

    override fun store(key: String, value: String) = Unit

    override fun getMslMetrics() = com.netflix.msl.isValid()
}
