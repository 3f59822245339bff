package com.netflix.mediaclient.ui.auth.accounttransfer.model

/** How a guest's progress reaches the member's profile: moved over it, or merged with it. */
enum class TransferType { GUEST_TO_MEMBER, MERGE }
