package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.ui.api.SdkUiApi

/** What the platform hands each agent: the application's context, and the SDK's screens once they are set up. */
class PlatformClientContext(private val context: Context) {
    @JvmField
    var sdkUiApi: SdkUiApi? = null

    fun getContext(): Context = context

    fun getSdkUiApi() = sdkUiApi
}
