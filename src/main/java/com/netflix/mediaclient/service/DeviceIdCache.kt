package com.netflix.mediaclient.service

import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** The device id blob last read from the store the maker's apps share (null when none was found). */
object DeviceIdCache {
    @Volatile
    var blob: NgpStoreApi.NgpDeviceIdStoreBlob? = null
        private set

    fun update(blob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        this.blob = blob
    }
}
