package com.netflix.mediaclient.service.deviceauth

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.ProfileFeatureFlags

/** The profiles' feature flags in the shared store: this app writes its list, a read joins every app's (a flag set in one is set). */
object ProfileFlagsStorage {
    private const val KEY = "profileFlags"

    fun interface ProfileFlagsListener {
        fun onProfileFlagsRead(flags: MutableList<ProfileFeatureFlags>)
    }

    fun writeProfileFlags(store: NgpStoreApi, context: Context, flags: List<ProfileFeatureFlags>) =
        NgpStoreApi.ownStore(context).edit().putString(KEY, GsonUtils.getGson().toJson(flags)).apply()

    fun readProfileFlags(store: NgpStoreApi, listener: ProfileFlagsListener) {
        val type = object : TypeToken<List<ProfileFeatureFlags>>() {}.type
        val read = store.readAll(KEY).flatMap { GsonUtils.getGson().fromJson<List<ProfileFeatureFlags>>(it, type) }
        listener.onProfileFlagsRead(read.groupBy { it.profileGuid }
            .map { (guid, flags) -> ProfileFeatureFlags(guid, flags.any { it.autoHandleToolTipShown }) }.toMutableList())
    }
}
