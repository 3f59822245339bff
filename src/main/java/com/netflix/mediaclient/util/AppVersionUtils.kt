package com.netflix.mediaclient.util

import android.content.Context

/** The game app's own version name and build number. */
object AppVersionUtils {
    private fun info(context: Context) = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    fun getVersionName(context: Context): String? = info(context)?.versionName

    fun getBuildVersion(context: Context): String = info(context)?.longVersionCode?.toString() ?: "N/A"
}
