package com.netflix.cl.model.game

/**
 * The kind of cloud-save read.
 */
enum class CloudSaveReadType {
    getIds,
    readId
}
