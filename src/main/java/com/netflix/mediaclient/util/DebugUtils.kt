package com.netflix.mediaclient.util

import android.content.pm.ApplicationInfo
import com.netflix.games.AppContextHolder

object DebugUtils {
    /** True when the app is built debuggable (its manifest says so). */
    @JvmStatic
    fun isDebugBuild(): Boolean =
        (AppContextHolder.context()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

/** The debug-build check under the name the sign-in screens use. */
typealias BuildUtils = DebugUtils
