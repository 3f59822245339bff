package com.netflix.games.storage.blobs

/**
 * A written blob: the conflict when the server holds a different copy.
 */
data class WritePlayerBlobResult(val conflict: Conflict?)
