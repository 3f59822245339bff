package com.netflix.games.storage.blobs

import com.netflix.games.Callback

/**
 * Named save blobs of the current player, kept on the server.
 */
interface BlobStoreApi {
    fun readPlayerBlob(name: String, callback: Callback<ReadPlayerBlobResult>)

    fun writePlayerBlob(name: String, blob: BlobContainer, callback: Callback<WritePlayerBlobResult>)

    fun deletePlayerBlob(name: String, callback: Callback<DeletePlayerBlobResult>)

    fun getPlayerBlobs(callback: Callback<List<String>>)

    fun resolveConflict(name: String, resolution: ConflictResolution, callback: Callback<Unit>)
}
