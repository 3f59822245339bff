package com.netflix.mediaclient.service.config

import android.content.Context
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException.NgpSdkConfig
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSdkConfigParams
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the SDK-config fetch needs of the agent that holds the config. */
interface ConfigAgent {
    val context: Context

    fun loadSource()

    fun getSource(): NGPSdkConfigParams?

    fun getRequestClient(): GraphQLClient

    fun getConfigHolder(): AtomicReference<NgpSdkConfig?>

    fun handleFetchedConfig(trigger: ConfigFetchTrigger)

    fun notifyConfigLoaded()

    fun getConfigFlow(): MutableSharedFlow<NgpSdkConfig>
}

/** What made the SDK fetch its config. */
enum class ConfigFetchTrigger(private val sourceName: String) {
    START("start");

    fun getSourceName() = sourceName
}
