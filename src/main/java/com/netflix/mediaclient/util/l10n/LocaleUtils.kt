package com.netflix.mediaclient.util.l10n

import android.content.Context
import android.content.res.Configuration
import com.netflix.mediaclient.service.user.UserLocaleStore
import java.util.Locale

/** The language the user chose for the SDK's screens; null for the device's. */
data class UserLocale(val locale: Locale?)

object LocaleUtils {
    /** The configuration with the locale set, or unchanged when there is none. */
    fun updateConfiguration(configuration: Configuration, locale: Locale?): Configuration =
        Configuration(configuration).apply { if (locale != null) setLocale(locale) }
}

/** Contexts whose resources speak the language the user chose for the SDK's screens. */
object LocalizationUtils {
    fun localizedContext(context: Context): Context = context.createConfigurationContext(
        LocaleUtils.updateConfiguration(context.resources.configuration, UserLocaleStore.get(context).userLocale.locale))
}
