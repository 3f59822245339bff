package com.netflix.mediaclient.util

import com.netflix.games.AppContextHolder

object SdkEnvironment {
    val clock = com.netflix.games.internal.Clock

    /** Makes the cache folder that the crash reporter keeps its database in. */
    @JvmStatic
    fun prepare() {
        AppContextHolder.context()?.cacheDir?.mkdirs()
    }
}
