package com.netflix.mediaclient.service.config

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.nfgsdk.internal.PlatformClientContext

/** Holds the SDK's configuration for the other agents; the first agent the platform starts. */
class SdkConfigAgent(context: PlatformClientContext, logger: ClLogger) : ServiceAgent(context, emptyList(), logger) {
    override fun getAgentName(): String = "SdkConfigAgent"

    // The default SDK config's login settings (device id sharing and SSO on) until the fetched config joins.
    fun isSharedStorageDisabled(): Boolean = false

    fun isSsoDisabled(): Boolean = false

    override fun doInit() {
        onInitComplete(CommonStatus.OK)
    }
}
