/*
 * Applies logging settings from the app's manifest metadata, reached either when androidx.startup
 * runs this Initializer or when initialize is called directly. Both routes end in
 * applyLogSettings.
 */
package com.netflix.games.internal

import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.Initializer
import com.netflix.mediaclient.Log

class set : Initializer<Unit> {
    override fun create(context: Context) {
        applyLogSettings(context)
    }

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        @JvmStatic
        fun initialize(context: Context) {
            applyLogSettings(context)
        }

        // Logging is turned off when the manifest asks for it or the metadata can't be read.
        @JvmStatic
        fun applyLogSettings(context: Context) {
            try {
                val ai = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = ai.metaData
                // A missing bundle, or a flag that is absent or false, leaves logging as it was;
                // only an explicit true disables it.
                if (bundle != null && bundle.getBoolean(
                        "com.netflix.nfgsdk.ngpDisableLogs",
                        false
                    )
                ) {
                    Log.disable()

                    // Volley's debug logging is switched off together with Log, so neither one
                    // keeps printing.
                    com.android.volley.VolleyLog.DEBUG = false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // This happens when the app's own package name can't be resolved, and it ends in
                // the same disabled state as the manifest opt-out.
                e.printStackTrace()
                Log.disable()

                com.android.volley.VolleyLog.DEBUG = false
            }
        }

    }
}
