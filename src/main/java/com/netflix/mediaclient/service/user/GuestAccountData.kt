package com.netflix.mediaclient.service.user

/** The guest player this device created, kept for the transfer to a member account. */
data class GuestAccountData(
    val ucid: String?,
    val profileName: String?,
    val avatarUrl: String?,
    val fullHandle: String?,
    val authCode: String?,
    val profileGuid: String?,
    val userChoseGuestProgress: Boolean,
    val isInTransferProcess: Boolean
) {
    fun getGuestId() = ucid
}
