/*
 * Picks the SDK's screen language: the user agent's current language once the agent is ready,
 * otherwise the locale LocalePreferences gives.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.l10n.UserLocale
import java.util.Locale

/** The language of the SDK's screens: the current profile's, else the device's. */
class UserLocaleStore private constructor(private val context: Context) {
    /**
     * Worked out again on each read. A user agent that is missing or not ready falls through to
     * the stored or device locale.
     */
    val userLocale: UserLocale
        get() = UserLocale(NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java)?.takeIf { it.isReady() }
            ?.getCurrentAppLanguage()?.let(Locale::forLanguageTag) ?: LocalePreferences.getInstance(context).getDeviceLocale())

    companion object {
        // Each call builds a new instance holding the application context.
        fun get(context: Context) = UserLocaleStore(context.applicationContext)
    }
}
