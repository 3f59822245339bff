package com.netflix.cl.model.game.mobile

import com.netflix.cl.model.CLModel
import com.netflix.cl.model.game.StatItem

/**
 * One stored stat in a SummarizeStatDB event.
 */
class StatDbRecord(
    syncedAt: String?,
    statItem: StatItem?,
    timestamp: Long?,
    retryCount: Long?,
) : CLModel(
    "syncedAt" to syncedAt,
    "statItem" to statItem,
    "timestamp" to timestamp,
    "retryCount" to retryCount,
)
