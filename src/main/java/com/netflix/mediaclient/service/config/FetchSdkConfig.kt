/*
 * Fetches the SDK config for the given trigger, overlays a preference override in debug builds,
 * and then publishes the result. Publishing stores it in the agent's config holder, flushes
 * preferences, lets the agent handle the fetch, notifies listeners and emits it on the config
 * flow. Any exception in these steps is reported rather than thrown, so none of the steps after
 * the failing one run.
 */
package com.netflix.mediaclient.service.config

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.DebugUtils
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.config.SdkConfigFetcher
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException

suspend fun fetchSdkConfig(location: ConfigAgent, error: ConfigFetchTrigger) {
    try {
        Log.debug("nf_config_agent", "Starting to fetch SDK Config source: " + error.getSourceName())
        // The source is loaded first so that getSource hands the loaded source to the fetcher.
        location.loadSource()
        val fetched = SdkConfigFetcher(location.getSource(), location.getRequestClient())
            .fetch()
        // A config override stored in preferences is merged over the fetched one.
        val config = if (DebugUtils.isDebugBuild()) {
            val override = PreferenceUtils.getString(location.context, "override_ngpSdkConfig", null)
            if (override != null) {
                try {
                    val gson = GsonUtils.getGson()
                    val parsed: ProcFileReaderParseException.NgpSdkConfig =
                        gson.fromJson(override, ProcFileReaderParseException.NgpSdkConfig::class.java)
                    SdkConfigMerger.merge(parsed, fetched)
                } catch (e: Exception) {
                    Log.error("nf_config_agent", e, "Failed to parse override nfgSdkConfig from preferences")
                    fetched
                }
            } else {
                fetched
            }
        } else {
            fetched
        }
        // The holder is set before the notify and emit calls, so anything reading the holder after
        // those calls sees the new config.
        location.getConfigHolder().set(config)
        PreferenceUtils.flush(location.context)
        location.handleFetchedConfig(error)
        location.notifyConfigLoaded()
        location.getConfigFlow().emit(config)
    } catch (e: Exception) {
        // If the failure happens before the holder is set, the holder keeps whatever value it had
        // before.
        ConfigErrorReporter.shared.report("Failed to fetch SDK Config", e)
    }
}
