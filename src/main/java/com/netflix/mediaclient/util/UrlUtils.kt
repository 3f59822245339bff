package com.netflix.mediaclient.util

import android.net.Uri
import java.util.Locale

object UrlUtils {
    /** [url] asking for the page in [locale], else in [deviceLocale]. */
    fun addBrowserLocale(url: String, locale: Locale?, deviceLocale: Locale): String =
        Uri.parse(url).buildUpon().appendQueryParameter("locale", (locale ?: deviceLocale).toLanguageTag()).build().toString()
}
