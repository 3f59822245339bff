package com.netflix.games.storage.blobs

import java.util.Base64

/**
 * A blob as stored, in Base64, with the time it was saved.
 */
class Base64BlobContainer(val timestamp: String?, base64: String?) :
    BlobContainer(base64?.let { Base64.getDecoder().decode(it) }) {
    override fun toString(): String = "Base64BlobContainer($timestamp, ${getBlob()?.let { Base64.getEncoder().encodeToString(it) }})"
}
