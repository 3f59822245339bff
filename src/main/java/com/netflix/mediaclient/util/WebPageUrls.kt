package com.netflix.mediaclient.util

import android.content.Context
import android.net.Uri
import com.netflix.mediaclient.net.NetworkConfig

/** The web pages the menu opens: the account page (beside the server's endpoint) signed in by an auto-login token, and pages given the referral and language. */
object WebPageUrls {
    fun accountUrl(context: Context): String =
        Uri.parse(System.getProperty(NetworkConfig.ENDPOINT_SETTING).orEmpty()).buildUpon().path("web/account").build().toString()

    fun withAutoLogin(url: String, token: String, esn: String, inApp: Boolean): String =
        Uri.parse(url).buildUpon().appendQueryParameter("nftoken", token).appendQueryParameter("esn", esn)
            .appendQueryParameter("inapp", inApp.toString()).build().toString()

    fun withReferral(url: String, referralSource: String?, language: String?): String = Uri.parse(url).buildUpon().apply {
        referralSource?.let { appendQueryParameter("referralSource", it) }
        language?.let { appendQueryParameter("language", it) }
    }.build().toString()
}
