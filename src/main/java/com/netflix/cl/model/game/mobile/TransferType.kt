package com.netflix.cl.model.game.mobile

/**
 * Whether a progress transfer starts from a guest or a member account.
 */
enum class TransferType {
    guest,
    member
}
