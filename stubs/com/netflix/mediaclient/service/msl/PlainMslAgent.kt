// Stand-in for the maker's message-security (MSL) agent, whose start is hidden code: ready at once, it
// holds no per-profile credentials to refuse and passes each request on as it is; see README.
package com.netflix.mediaclient.service.msl

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.msl.MslErrorException
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class PlainMslAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger), MslProvider {
    override fun getAgentName(): String = "MSLAgent"

    /** The real MSL's first exchange gives a new device its id; here a new device gets a random one. */
    override fun doInit() {
        (getState().getAgent("DeviceAuthAgent") as DeviceAuthAgent).run { if (getDeviceId() == null) onDeviceIdReceived(UUID.randomUUID().toString()) }
        onInitComplete(CommonStatus.OK)
    }

    override fun hasMetric(x: String?): Boolean = true

    override fun applyTo(request: MSLRequest) = Unit

    override fun setMetric(key: String, metric: String): Boolean = true

    override fun flush() = Unit

    override fun toStatus(x: MslErrorException): Status = CommonStatus.MSL_FAILURE

    override fun reportError(): String? = null

    override fun encodeMetrics(data: ByteArray): ByteArray = data

    override fun store(key: String, value: String) = Unit

    override fun getMslMetrics() = com.netflix.msl.isValid()

    override fun getDeviceId() = (getState().getAgent("DeviceAuthAgent") as DeviceAuthAgent).getDeviceId()

    /** HMAC-SHA256 keyed with the device id: the stand-in has no MSL key of its own. */
    override fun computeHmac(data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(getDeviceId()!!.toByteArray(), "HmacSHA256")) }.doFinal(data)
}
