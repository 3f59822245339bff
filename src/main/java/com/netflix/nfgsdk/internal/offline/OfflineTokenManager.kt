package com.netflix.nfgsdk.internal.offline

import android.content.Context
import com.netflix.mediaclient.util.PreferenceUtils

/** The gamer token kept for play without a network. */
class OfflineTokenManager(private val context: Context) {
    fun clearOfflineToken() = PreferenceUtils.removePref(context, "nf_offline_token")
}
