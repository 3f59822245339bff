package com.netflix.games.social.network

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialRelationship

/** A player as the server lists it for the member [profileUcid]. */
data class ServerPlayerEntry(
    val profileUcid: String,
    val ucid: String,
    val handle: String?,
    val avatarUrl: String?,
    val socialRelationship: SocialRelationship,
    val presence: PresenceStatus = PresenceStatus.OFFLINE,
    val presenceLatestTimestamp: Long? = null,
    val presenceAppTitle: String? = null,
    val presenceAppId: Int? = null,
    val playerBlockedTimestamp: Long? = null,
    val socialEvidences: List<SocialEvidence> = emptyList(),
    /** When the server has the notification of this relationship as read (acknowledged); null while unread. */
    val notification: Any? = null,
) {
    val playerId get() = ucid
}
