package com.netflix.mediaclient.service.deviceauth

import android.content.Context
import com.netflix.games.internal.Clock
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpDeviceIdStoreBlob
import com.netflix.nfgsdk.internal.storage.cp.ProviderMutex

/** The device id and SSO token that the maker's apps on a device share through their store, and the mutex over them. */
object DeviceIdStorage {
    fun interface ReadCallback {
        fun onResult(blob: NgpDeviceIdStoreBlob?)
    }

    /** Hands on the newest blob that holds a device id, or null. */
    fun readDeviceId(store: NgpStoreApi, callback: ReadCallback) =
        store.readDeviceIdStore(object : NgpStoreApi.ReadCallback<NgpDeviceIdStoreBlob?> {
            override fun isResponseValid(responseBlob: NgpDeviceIdStoreBlob?) = responseBlob?.deviceIdToken != null

            override fun onNgpStoreReadDone(blob: NgpDeviceIdStoreBlob?) = callback.onResult(blob)
        })

    fun tryAcquireMutex(store: NgpStoreApi, callback: (Boolean) -> Unit) = callback(ProviderMutex.tryAcquire(store))

    /** A new device id replaces the blob: an SSO token kept with the old id is dropped. */
    fun saveDeviceId(context: Context, store: NgpStoreApi, deviceId: String) =
        store.writeDeviceIdStore(NgpDeviceIdStoreBlob(deviceId, null, context.packageName, Clock.now()))

    fun saveSsoToken(store: NgpStoreApi, context: Context, ssoToken: String) = readDeviceId(store) { blob ->
        store.writeDeviceIdStore(NgpDeviceIdStoreBlob(blob?.deviceIdToken, ssoToken, context.packageName, Clock.now()))
    }
}
