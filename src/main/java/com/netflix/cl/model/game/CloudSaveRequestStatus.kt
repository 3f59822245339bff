package com.netflix.cl.model.game

/**
 * Whether a cloud-save event logs the request going out or its answer coming back.
 */
enum class CloudSaveRequestStatus {
    received,
    sent
}
