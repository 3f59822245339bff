package com.netflix.games.storage.blobs

/**
 * The blob read, and the conflict when the local and server copies disagree.
 */
data class ReadPlayerBlobResult(val blob: Base64BlobContainer, val conflict: Conflict?)
