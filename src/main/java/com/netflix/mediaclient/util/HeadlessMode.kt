package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.ApplicationInfo

/** Headless (automation) mode: the app is built debuggable, so tests can drive the SDK by broadcasts. */
object HeadlessMode {
    @JvmStatic
    fun isActive(context: Context): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
