/*
 * Keeps one SdkConfigData.Config in memory, backed by a JSON string stored in preferences under
 * "ngpSdkConfig". Reading config the first time loads that string, parses it with Gson and merges
 * it with defaultConfig; when nothing is stored, the string is empty or parsing throws,
 * defaultConfig is used instead. storeConfig only writes storage, so stored changes reach the
 * cache only through updateFromLoaded or refreshOnPostInit, which reload storage and copy chosen
 * fields onto the cache. Both of those read the cache, so config must be read before either is
 * called.
 */
package com.netflix.mediaclient.service.config

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.data.SdkConfigData
import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed
import com.netflix.nfgsdk.internal.graphql.data.type.Device
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.graphql.data.type.ExceptionOccurred
import com.netflix.nfgsdk.internal.graphql.data.type.ExperimentationPlayerConfigGetError
import com.netflix.nfgsdk.internal.graphql.data.type.Severed

class PlayerConfigStore(@JvmField var context: Context) {
    companion object {
        /**
         * Used when nothing is stored or parsing fails. It is also passed to SdkConfigMerger together
         * with every parsed stored config.
         */
        @JvmField
        val defaultConfig = SdkConfigData.Config(
            SdkConfigData.LoginConfig(
                false,
                false,
                false,
                emptyList(),
                null,
                SdkConfigData.Intervals(60, 10, 10),
                60,
                Device.COPY
            ),
            SdkConfigData.Thresholds(100, 0, 0, 0, 0, 0),
            DiscreteEventTracked.OFFLINE_MENU,
            ExperimentationPlayerConfigGetError.NONE,
            false,
            false,
            true,
            true,
            SdkConfigData.FeatureToggles(
                listOf(
                    SdkConfigData.FeatureToggle(
                        Severed.SOCIAL,
                        false
                    ),
                    SdkConfigData.FeatureToggle(
                        Severed.OAUTH_LOGIN,
                        false
                    )
                )
            ),
            AlertClosed.NONE,
            SdkConfigData.FlagGroup(
                SdkConfigData.FirstFlag(false),
                SdkConfigData.SecondFlag(false),
                SdkConfigData.ThirdFlag(false),
                SdkConfigData.FourthFlag(false)
            ),
            null,
            ExceptionOccurred.UNKNOWN__
        )

        /**
         * Writes the message and exception to the Android log under "nf_config_runtime". It then
         * sends a client-log ErrorOccurred event of type config, carrying CONFIG_EXCEPTION, that
         * status code's value as a string, the stack trace and the message, tagged with the
         * current session id and SDK type from NetflixPlatformProvider.
         */
        fun logError(message: String, e: Exception) {
            Log.e("nf_config_runtime", message, e)
            Logger.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.config,
                    null,
                    ErrorDetails(
                        "CONFIG_EXCEPTION",
                        StatusCode.CONFIG_EXCEPTION.value.toString(),
                        false,
                        Log.getStackTraceString(e),
                        arrayOf(message)
                    ),
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
        }
    }

    /**
     * Set only by the config getter and the two refresh methods. As a lateinit, reading it before
     * the getter has run throws UninitializedPropertyAccessException, which is why the refresh
     * methods need config read first.
     */
    private lateinit var cachedConfig: SdkConfigData.Config

    /**
     * Reads storage on every call and does not touch the cache; callers decide which parsed fields
     * to keep.
     */
    private fun loadConfig(): SdkConfigData.Config {
        PreferenceUtils.getString(context, "ngpSdkConfig", null)?.also {
            if (it.isNotEmpty()) {
                Log.d("nf_config_runtime", "loadConfigsFromPref configString $it")
                try {
                    val config: SdkConfigData.Config = GsonUtils.getGson().fromJson(it, SdkConfigData.Config::class.java)
                    // Because also is inline, this return leaves loadConfig itself. Reaching the
                    // fallback below means the key is absent, the value is empty, or parsing
                    // failed.
                    return SdkConfigMerger.merge(config, defaultConfig)
                } catch (e: Exception) {
                    // The log message includes the whole stored string, so a bad value can be
                    // inspected.
                    logError("loadConfigsFromPref failed $it", e)
                }
            }
        }

        return defaultConfig
    }

    fun updateFromLoaded() {
        val loaded = loadConfig()
        // Only these five fields come from storage. Every other field, including androidSdkConfig
        // and ngpPlayerGateConfig, keeps its cached value.
        cachedConfig = cachedConfig.copy(isPlayerAttributionEnabled = loaded.isPlayerAttributionEnabled,
            ngpHomeExperience = loaded.ngpHomeExperience,
            ngpPostLoginNavigation = loaded.ngpPostLoginNavigation,
            isLegacyGamerProfileIdSupported = loaded.isLegacyGamerProfileIdSupported,
            isLegacyGamerAccessTokenSupported = loaded.isLegacyGamerAccessTokenSupported
        )
    }

    /**
     * After the first read this always returns the cache, even if storeConfig has since written a
     * newer value.
     */
    val config: SdkConfigData.Config
        get() {
            if (this::cachedConfig.isInitialized) {
                return cachedConfig
            }
            val config = loadConfig()
            cachedConfig = config

            return config
        }

    /**
     * Has the same precondition as updateFromLoaded: config must have been read first. This
     * refreshes more fields, including androidSdkConfig and ngpPlayerGateConfig.
     */
    fun refreshOnPostInit() {
        // Besides updateFromLoaded's five fields, this also takes ngpPlayerGateConfig,
        // appQoeConfig and isRemoteDebugLoggerEnabled straight from storage.
        val loaded = loadConfig()
        // If the cache has no androidSdkConfig it stays null, even when storage has one. Otherwise only
        // oauthWebviewPackageSupported comes from storage, and it becomes null when the stored
        // androidSdkConfig is null.
        val oauthWebviewPackageSupported = cachedConfig.androidSdkConfig?.let {
            // Example: the cache holds androidSdkConfig A with the flag true and storage holds one
            // with the flag false. The result is A with the flag false, and A's other fields are
            // unchanged.
            val loginOAuth = loaded.androidSdkConfig
            it.copy(oauthWebviewPackageSupported = loginOAuth?.oauthWebviewPackageSupported)
        }
        Log.d("nf_config_runtime", "refreshConfigOnPostInitFetchConfig oauthWebviewPackageSupported ${oauthWebviewPackageSupported?.oauthWebviewPackageSupported}")
        // The local oauthWebviewPackageSupported holds the whole androidSdkConfig object built
        // above, not just the flag.
        cachedConfig = cachedConfig.copy(androidSdkConfig = oauthWebviewPackageSupported,
            isPlayerAttributionEnabled = loaded.isPlayerAttributionEnabled,
            ngpPlayerGateConfig = loaded.ngpPlayerGateConfig,
            ngpHomeExperience = loaded.ngpHomeExperience,
            ngpPostLoginNavigation = loaded.ngpPostLoginNavigation,
            isLegacyGamerProfileIdSupported = loaded.isLegacyGamerProfileIdSupported,
            isLegacyGamerAccessTokenSupported = loaded.isLegacyGamerAccessTokenSupported,
            appQoeConfig = loaded.appQoeConfig,
            isRemoteDebugLoggerEnabled = loaded.isRemoteDebugLoggerEnabled,
        )
    }

    /**
     * A null config is ignored and storage stays as it was. The cache is not updated here; the new
     * value is seen only through a later loadConfig, via a refresh method or the first config read
     * on a new PlayerConfigStore.
     */
    fun storeConfig(config: SdkConfigData.Config?) {
        config ?: return
        try {
            val encodedConfig = GsonUtils.getGson().toJson(config)
            Log.d("nf_config_runtime", "storeConfigsToPref configString $encodedConfig")
            PreferenceUtils.putString(context, "ngpSdkConfig", encodedConfig)
        } catch (e: Exception) {
            // An encoding failure is logged with the config's toString, and the previously stored
            // string stays in place.
            logError("storeConfigsToPref toJson failed $config", e)
        }
    }
}
