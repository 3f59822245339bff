package com.netflix.mediaclient.ui.auth.accounttransfer.model

/** The guest player whose progress may move to the member's profile. */
class GuestData(val guestPlayerId: String?, val guestProfileName: String?, guestAvatarUrl: String?) {
    val guestAvatarUrl = guestAvatarUrl.orEmpty()
}

data class MemberData(val memberProfileName: String?, val memberAvatarUrl: String?, val memberProfileHasProgress: Boolean) {
    val memberProfileAvatarUrl get() = memberAvatarUrl ?: ""
}

data class TransferInfoData(val guestData: GuestData, val memberData: MemberData, val guestTransferType: TransferType)

/** The confirmation of whose progress to keep; [isTransferComplete] once the server took the transfer. */
data class ConfirmationDialogState(
    val guestId: String?,
    val guestName: String?,
    val memberName: String?,
    val activeProfileHasProgress: Boolean,
    val isGuestDisplayed: Boolean,
    val isConfirmed: Boolean,
    val isTransferComplete: Boolean,
)

data class MergeState(val isMerging: Boolean = false, val isMerged: Boolean = false)
