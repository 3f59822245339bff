package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own settings, in the app's preferences file "nfxpref". */
object PreferenceUtils {
    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("nfxpref", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBooleanPref(context: Context, key: String, default: Boolean = false) = prefs(context).getBoolean(key, default)

    @JvmStatic
    fun getString(context: Context, key: String, default: String?): String? = prefs(context).getString(key, default)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String, default: Int) = prefs(context).getInt(key, default)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).commit()

    @JvmStatic
    fun getLong(context: Context, key: String, default: Long) = prefs(context).getLong(key, default)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun removePref(context: Context, key: String) = prefs(context).edit().remove(key).apply()

    /** Waits until the writes made with apply() are on disk. */
    @JvmStatic
    fun flush(context: Context) = prefs(context).edit().commit()

    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    /** Writes the logout-serviced time out at once, so another start reads it. */
    fun notifyLogoutServiced(context: Context) = flush(context)

    // The automation flags' call forms.
    fun getMetric(context: Context, key: String, default: String?) = getString(context, key, default)
    fun putMetric(context: Context, key: String, value: String?) = putString(context, key, value)
    fun diff(context: Context, key: String) = removePref(context, key)
}

/** The preferences under the name the automation flags' readers use. */
typealias getProcessorCountFromProc = PreferenceUtils
