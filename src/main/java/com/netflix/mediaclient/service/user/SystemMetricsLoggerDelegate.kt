/*
 * Keeps one process-wide SystemMetricsCollector built from a single boolean, and mirrors it in
 * preferences as a JSON object holding only the isInRegistrationProcess flag. load reads
 * preferences into the cached field, setRegistrationProcess changes the cache and the stored JSON
 * together, and clear drops both. currentCollector reads only the cache, so it returns null until
 * load or setRegistrationProcess has produced a value.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import org.json.JSONException
import org.json.JSONObject

// Manages the state of registered guest account data and its storage in preferences.
class SystemMetricsLoggerDelegate {
    private val tag: String = "nf_registeredGuestAccountDataManager" // Tag for logging
    private val prefsKey: String = "useragent_registered_guest_account_data" // Key for preferences
    private var defaultRegistrationState: Boolean = false // Default value for isInRegistrationProcess
    private val registrationKey: String = "isInRegistrationProcess" // Key for registration state in preferences

    /**
     * Null means no data; clear sets it, and so does load when nothing can be read.
     */
    private var collector: SystemMetricsCollector? = null // nullable to handle no data case

    companion object {
        @Volatile
        private var instance: SystemMetricsLoggerDelegate? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, then read again
         * inside synchronized, so concurrent first calls create only one instance.
         */
        fun getInstance(): SystemMetricsLoggerDelegate =
            instance ?: synchronized(this) {
                instance ?: SystemMetricsLoggerDelegate().also { instance = it }
            }
    }

    // Get registered guest account data from preferences
    private fun loadFromPreferences(applicationContext: Context): SystemMetricsCollector? {
        val json =
            PreferenceUtils.getString(applicationContext, prefsKey, null)
        // A null or empty stored string yields null without any attempt to parse it.
        if (StringUtils.isEmpty(json)) {
            Log.i(tag, "No registeredGuestAccountDataJson found in preferences")
            return null
        }
        return try {
            val obj = JSONObject(json)
            // A missing key falls back to false, so a stored "{}" loads as a collector with the
            // flag false.
            val currentState = obj.optBoolean(registrationKey, defaultRegistrationState)
            collector = SystemMetricsCollector(currentState)
            Log.i(tag, "Loaded registered guest account data from preferences: $collector")
            collector
        } catch (e: JSONException) {
            Log.w(tag, "Failed to parse registered guest account data from preferences", e)
            null
        }
    }

    // Save registered guest account data to preferences
    private fun storeToPreferences(
        appContext: Context,
        value: SystemMetricsCollector
    ): Boolean = try {
        // The cache is replaced before the JSON is built, so after a JSONException the cache
        // already holds the new value while preferences keep the old one, and false is returned.
        collector = value
        val obj = JSONObject().apply {
            put(registrationKey, value.isInRegistrationProcess)
        }
        PreferenceUtils.putString(appContext, prefsKey, obj.toString())
        Log.i(tag, "Registered Guest account data stored successfully $collector")
        true
    } catch (e: JSONException) {
        Log.w(tag, "Failed to store guest account data", e)
        false
    }

    // Get current registered guest account data
    fun currentCollector(): SystemMetricsCollector? = collector

    // Set registration process state and save to preferences
    fun setRegistrationProcess(appContext: Context, isInRegistrationProcess: Boolean) {
        // There are three cases. With no data and true, a new collector is created and stored.
        // With existing data, it is replaced by create(flag) for either flag value. With no data
        // and false, nothing is written, so a fresh instance stays null.
        if (collector == null && isInRegistrationProcess) {
            val newData = SystemMetricsCollector(true)
            collector = newData
            storeToPreferences(appContext, newData)
            Log.i(
                tag,
                "Created new registered guest account data with registration process state: true"
            )
        } else if (collector != null) {
            collector?.let {
                val updatedData = SystemMetricsCollector.create(isInRegistrationProcess)
                // storeToPreferences also assigns the cached field, so the updated data replaces
                // the old collector there.
                storeToPreferences(appContext, updatedData)
                Log.i(
                    tag,
                    "Updated registered guest account data with registration process state: $isInRegistrationProcess"
                )
            }
        } else {
            Log.i(
                tag,
                "ignoring the request to store registered guest account data : isInRegistrationProcess"
            )
        }
    }

    // Clear registered guest account data from preferences
    fun clear(appContext: Context) {
        collector = null
        // Once the key is removed, a later load finds nothing and leaves the cache null.
        PreferenceUtils.removePref(appContext, prefsKey)
        Log.i(tag, "Registered Guest account data cleared from preferences")
    }

    // Initialize registered guest account data from preferences
    fun load(appContext: Context) {
        val data = loadFromPreferences(appContext)
        if (data != null) {
            Log.i(tag, "Initialized registered guest account data from preferences: $data")
        } else {
            Log.i(tag, "No registered guest account data to initialize")
        }
        // The result is assigned even when it is null, which replaces any value set earlier.
        collector = data
    }
}
