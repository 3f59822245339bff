package com.netflix.games.social.notification

import com.netflix.games.social.db.SocialPlayerEntry

enum class NotificationType { INCOMING_INVITE, OUTGOING_INVITE_ACCEPTED }

/** A friend request or an accepted request still to be shown. */
data class SocialNotification(private val type: NotificationType, private val player: SocialPlayerEntry) {
    fun type() = type

    fun player() = player
}
