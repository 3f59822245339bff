/*
 * Keeps an in-memory list of handle strings and mirrors it as JSON in preferences under one key.
 * Construction restores the list from that key. add appends a handle and rewrites the whole JSON,
 * clear empties both the list and the stored value, and getHandles hands out an array copy.
 */
package com.netflix.nfgsdk.internal.playeridentity

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.esn.EsnProvider
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.mediaclient.util.PreferenceUtils

class AutoHandleStorage(
    private val context: Context,
    private val builderSource: EsnProvider
) {
    companion object {
        private const val KEY = "autoHandlesServed"
    }

    /**
     * Starts empty, so a missing or unreadable stored value leaves no handles.
     */
    private var handles = ArrayList<String>()

    init {
        val stored = PreferenceUtils.getString(context, KEY, null)
        if (stored != null) {
            try {
                val type = HandleListType().type
                handles = GsonUtils.getGson().fromJson(stored, type)
            } catch (e: Exception) {
                Log.e("nf_identity_autoHandle_storage", "error restoring stored handles", e)
                // On a parse failure the ESN is fetched only to tag the error event. The
                // unreadable stored string stays in place until the next add or clear overwrites
                // it.
                val metricSource = builderSource.getEsn()
                val errorEvent = ErrorOccurred(
                    null,
                    ErrorType.identity,
                    null,
                    ErrorDetails(
                        "error restoring stored handles",
                        StatusCode.OK.value.toString(),
                        false,
                        e.stackTraceToString(),
                        null
                    ),
                    metricSource,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
                Logger.logEvent(errorEvent)
            }
        }
    }

    fun add(handle: String) {
        // Blank handles are dropped. Duplicates are not checked, so adding the same handle twice
        // stores it twice.
        if (handle.isNotBlank()) {
            handles.add(handle)
            // The whole list is serialized again on each add, e.g. adding "b" to ["a"] writes
            // ["a","b"].
            val data = GsonUtils.getGson().toJson(handles)
            PreferenceUtils.putString(context, KEY, data)
            Log.d("nf_identity_autoHandle_storage", "stored to pref: $data")
        }
    }

    /**
     * Returns a new array, so callers cannot change the stored list through it.
     */
    fun getHandles(): Array<String> = handles.toTypedArray()

    fun clear() {
        handles.clear()
        // The list is cleared first, then the preference is overwritten with null rather than an
        // empty JSON list.
        PreferenceUtils.putString(context, KEY, null)
    }

    // Type token used to deserialize the stored handle list.
    class HandleListType : TypeToken<ArrayList<String>>()
}
