package com.netflix.nfgsdk.internal.cloudsave

import com.netflix.games.NetflixResult

/** Outcome of a cloud-save request; [code] is the error code the game receives. */
enum class CloudSaveStatus(private val code: Int) {
    OK(0),
    SLOT_CONFLICT(1),
    UNKNOWN(-1),
    PLATFORM_NOT_READY(-2),
    PROFILE_NOT_SELECTED(-3),
    INTERNAL(-1000),
    BLOB_NAME_NOT_FOUND(-1001),
    NETWORK(-1002),
    DISK_ACCESS(-1003),
    BLOB_NAME_INVALID(-1004),
    BLOB_EMPTY(-1005),
    INTERRUPTED_BY_PLAYER_SWITCH(-1006);

    fun code(): Int = code

    fun isSuccess(): Boolean = this == OK

    /** An outcome that the slot's stored data answers: the server's, or local data in its place. */
    fun isRetryable(): Boolean = this == OK || this == BLOB_NAME_NOT_FOUND || this == NETWORK || this == INTERNAL

    companion object {
        fun fromCode(code: Int): CloudSaveStatus = entries.firstOrNull { it.code == code } ?: UNKNOWN

        fun fromResult(result: NetflixResult<*>): CloudSaveStatus = fromCode(result.error?.code ?: 0)
    }
}

typealias SaveStatus = CloudSaveStatus
typealias SyncStatus = CloudSaveStatus
typealias CloudSaveError = CloudSaveStatus
