/*
 * Builds one config from two; for every field the override's value is taken unless it is null, and
 * then the fetched value is used.
 */
package com.netflix.mediaclient.service.config

import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException.NgpSdkConfig

/** Lays a config override over a fetched config: each field the override sets wins. */
object SdkConfigMerger {
    /**
     * Arguments are positional, so their order must match the constructor's parameter order. A
     * field that is null in both configs stays null. A flag the override sets to false still wins,
     * because only null falls through to the fetched value.
     */
    fun merge(override: NgpSdkConfig, fetched: NgpSdkConfig) = NgpSdkConfig(
        override.androidSdkConfig ?: fetched.androidSdkConfig,
        override.appQoeConfig ?: fetched.appQoeConfig,
        override.ngpHomeExperience ?: fetched.ngpHomeExperience,
        override.ngpPostLoginNavigation ?: fetched.ngpPostLoginNavigation,
        override.isRemoteDebugLoggerEnabled ?: fetched.isRemoteDebugLoggerEnabled,
        override.isPlayerAttributionEnabled ?: fetched.isPlayerAttributionEnabled,
        override.isLegacyGamerProfileIdSupported ?: fetched.isLegacyGamerProfileIdSupported,
        override.isLegacyGamerAccessTokenSupported ?: fetched.isLegacyGamerAccessTokenSupported,
        override.ngpFeatureEntitlements ?: fetched.ngpFeatureEntitlements,
        override.ngpSocialExperience ?: fetched.ngpSocialExperience,
        override.ngpSocialFeatureFlags ?: fetched.ngpSocialFeatureFlags,
        override.ngpPlayerGateConfig ?: fetched.ngpPlayerGateConfig,
        override.guestTransferExperience ?: fetched.guestTransferExperience
    )
}
