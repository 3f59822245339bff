package com.netflix.games.storage.blobs

/**
 * A deleted blob: the conflict when the server holds a different copy.
 */
data class DeletePlayerBlobResult(val conflict: Conflict?)
