// Stand-in for the MSL library's request settings (the library is not served here): the payload and the user it is sent for;
// the message-security settings are taken and, with no security layer here, not applied.
package com.netflix.msl.client.config

import com.netflix.msl.client.MslClientContext

class RequestConfig private constructor(val payload: ByteArray, val userIdentity: String?) {
    class Builder {
        private var payload = ByteArray(0)
        private var userIdentity: String? = null

        fun encrypted(value: Boolean) = this
        fun context(context: MslClientContext) = this
        fun payload(value: ByteArray) = apply { payload = value }
        fun userIdentity(value: String?) = apply { userIdentity = value }
        fun integrityProtected(value: Boolean) = this
        fun nonReplayable(value: Boolean) = this
        fun deviceIdentity(value: String?) = this
        fun sdkVersion(value: String?) = this
        fun platformInfo(value: String?) = this
        fun build() = RequestConfig(payload, userIdentity)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
