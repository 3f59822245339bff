package com.netflix.nfgsdk.internal

import android.content.Context

/** What the platform hands each agent: the application's context. */
class PlatformClientContext(private val context: Context) {
    fun getContext(): Context = context
}
