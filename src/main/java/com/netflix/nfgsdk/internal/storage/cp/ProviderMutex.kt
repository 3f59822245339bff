package com.netflix.nfgsdk.internal.storage.cp

import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/**
 * The mutex over the device id that the maker's apps share: an app that has no device id yet holds
 * it while the server gives it one, so the others wait and then read that id. Each app's
 * [NgpContentProvider] tells whether the app holds it; a hold ends with the app's process.
 */
object ProviderMutex {
    const val KEY = "mutex"

    @Volatile
    var held = false
        private set

    /** Takes the mutex unless another app holds it; true while this app holds it. */
    @Synchronized
    fun tryAcquire(store: NgpStoreApi): Boolean {
        if (!held) held = "1" !in store.readAll(KEY)
        return held
    }

    fun release() {
        held = false
    }

    fun trace(message: String) = Log.d("nf_providerMutex", message)
}
