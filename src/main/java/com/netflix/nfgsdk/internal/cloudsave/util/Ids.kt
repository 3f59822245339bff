package com.netflix.nfgsdk.internal.cloudsave.util

/** New request ids, as the cloud-save helpers make them. */
object Ids {
    fun newId() = CloudSaveHelpers.newId()
}
