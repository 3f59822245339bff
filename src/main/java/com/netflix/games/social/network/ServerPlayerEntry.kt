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
    /** When the relationship began and last changed: the social documents carry neither, so the server's entries leave them null. */
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
) {
    val playerId get() = ucid
    val relationship get() = socialRelationship
    val lastSeenAt get() = presenceLatestTimestamp
    val gameId get() = presenceAppId
    /** The rest the UI model shows of him: presence, game title, block time and evidence. */
    val metadata get() = this
}
