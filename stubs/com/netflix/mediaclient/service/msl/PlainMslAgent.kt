// Stand-in for the maker's message-security (MSL) agent, whose start is hidden code: ready at once, it
// holds no per-profile credentials to refuse and passes each request on as it is; see README.
package com.netflix.mediaclient.service.msl

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.nfgsdk.internal.PlatformClientContext

class PlainMslAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger), MslProvider {
    override fun getAgentName(): String = "MSLAgent"

    override fun doInit() = onInitComplete(CommonStatus.OK)

    override fun hasMetric(x: String?): Boolean = true

    override fun applyTo(request: MSLRequest) = Unit
}
