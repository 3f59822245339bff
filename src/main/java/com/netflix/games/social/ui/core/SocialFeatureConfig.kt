package com.netflix.games.social.ui.core

import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.games.social.ui.SocialUiExperience
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException.NgpSdkConfig

/** The social part of the SDK config, read each time from the config the SDK holds. */
class SocialFeatureConfig(private val config: () -> NgpSdkConfig?) {
    fun socialUiExperience(): SocialUiExperience = config()?.ngpSocialExperience ?: SocialUiExperience.NONE

    fun isEnabled() = socialUiExperience().let { it == SocialUiExperience.NATIVE || it == SocialUiExperience.WEBVIEW }

    fun featureFlags() = config()?.ngpSocialFeatureFlags?.let {
        SocialFeatureFlags(it.blocking.enabled, it.friends.enabled, it.reporting.enabled, it.settings.enabled)
    } ?: SocialFeatureFlags()
}
