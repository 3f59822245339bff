package com.netflix.mediaclient.util

import android.content.Context
import android.net.Uri
import com.netflix.mediaclient.net.NetworkConfig
import java.util.Locale

object UrlUtils {
    /** The sign-up web page, beside the GraphQL endpoint that the setting names. */
    fun getBaseUrl(context: Context): String = NetworkConfig().graphQLEndpoint().removeSuffix("/graphql") + "/signup"

    /** [baseUrl] signing its visitor in with the auto-login [token]; with [appendParams], saying it was opened from the app. */
    fun buildUrl(baseUrl: String, token: String, appendParams: Boolean = true): String = Uri.parse(baseUrl).buildUpon()
        .appendQueryParameter("nftoken", token).apply { if (appendParams) appendQueryParameter("inapp", "true") }.build().toString()

    /** [url] asking for the page in [locale], else in [deviceLocale]. */
    fun addBrowserLocale(url: String, locale: Locale?, deviceLocale: Locale): String =
        Uri.parse(url).buildUpon().appendQueryParameter("locale", (locale ?: deviceLocale).toLanguageTag()).build().toString()
}
