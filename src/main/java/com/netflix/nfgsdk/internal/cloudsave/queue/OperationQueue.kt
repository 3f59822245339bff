package com.netflix.nfgsdk.internal.cloudsave.queue

import com.netflix.games.NetflixResult
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry

/** The request kinds; entries store the ordinal. */
enum class OperationType { SAVE, READ, DELETE, RESOLVE_CONFLICT_LOCAL, RESOLVE_CONFLICT_REMOTE, GET_IDS }

/** Runs queued requests: the next of a profile's slot, or a stored one again (its result given back). */
interface OperationQueue {
    suspend fun processQueue(user: String, slot: String)

    suspend fun replay(request: RequestEntry): NetflixResult<*>

    suspend fun replay(request: RequestEntry, resolution: ConflictResolution): NetflixResult<*>
}
