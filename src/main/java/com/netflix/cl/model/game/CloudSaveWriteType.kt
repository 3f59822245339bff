package com.netflix.cl.model.game

/**
 * The kind of cloud-save write.
 */
enum class CloudSaveWriteType {
    deleteSlot,
    resolveSlotLocal,
    resolveSlotRemote,
    saveSlot
}
