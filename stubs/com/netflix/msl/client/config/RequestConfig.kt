// Stand-in for the MSL library's request settings (the library is not served here): the payload and how it is to be sent.
package com.netflix.msl.client.config

import com.netflix.msl.client.MslClientContext

class RequestConfig private constructor(val payload: ByteArray, val userIdentity: String?) {
    class Builder {
        private var payload = ByteArray(0)
        private var userIdentity: String? = null
        var encrypted = false
        var integrityProtected = false
        var nonReplayable = false

        fun encrypted(value: Boolean) = apply { encrypted = value }
        fun context(context: MslClientContext) = this
        fun payload(value: ByteArray) = apply { payload = value }
        fun userIdentity(value: String?) = apply { userIdentity = value }
        fun integrityProtected(value: Boolean) = apply { integrityProtected = value }
        fun nonReplayable(value: Boolean) = apply { nonReplayable = value }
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
