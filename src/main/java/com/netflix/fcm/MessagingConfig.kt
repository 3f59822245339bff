package com.netflix.fcm

import android.content.pm.PackageManager
import com.netflix.games.AppContextHolder

/** The game's messaging switches, from its manifest meta-data: onboarding on and the default push-consent flow kept unless the game says otherwise. */
object MessagingConfig {
    private fun flag(key: String, default: Boolean) = AppContextHolder.context()?.let {
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData?.getBoolean(key, default)
    } ?: default

    fun messagingOnboardingEnabled() = flag("com.netflix.nfgsdk.messagingOnboardingEnabled", true)

    fun defaultPushConsentFlowDisabled() = flag("com.netflix.nfgsdk.defaultPushConsentFlowDisabled", false)
}
