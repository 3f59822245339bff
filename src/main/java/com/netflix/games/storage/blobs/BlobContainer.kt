package com.netflix.games.storage.blobs

/**
 * The bytes of a blob.
 */
open class BlobContainer(private val blob: ByteArray?) {
    fun getBlob(): ByteArray? = blob
}
