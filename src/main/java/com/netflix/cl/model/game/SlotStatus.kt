package com.netflix.cl.model.game

/**
 * Where a cloud-save slot stands: changed locally, in step with the server, or in conflict.
 */
enum class SlotStatus {
    conflict,
    local,
    remote
}
