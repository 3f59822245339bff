package com.netflix.games.social.ui.models

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.network.ServerPlayerEntry

data class SocialPlayer(
    val id: String,
    val playerName: String?,
    val playerImage: String?,
    val relationship: SocialRelationship,
    val presence: PresenceStatus,
    val blockedAt: Long? = null,
    val currentGameTitle: String? = null,
    val evidence: List<SocialEvidence> = emptyList(),
) {
    /** A server entry's player ([com.netflix.games.social.operations.toPlayerUiModelsResult]); [metadata] gives his presence, game, block time and evidence. */
    constructor(
        playerId: String, handle: String?, avatarUrl: String?, relationship: SocialRelationship, createdAt: Long?, updatedAt: Long?,
        lastSeenAt: Long?, gameId: Int?, metadata: ServerPlayerEntry,
    ) : this(playerId, handle, avatarUrl, relationship, metadata.presence, metadata.playerBlockedTimestamp, metadata.presenceAppTitle, metadata.socialEvidences)

    val playerId get() = id
    val displayName get() = playerName
    val avatarUrl get() = playerImage

    fun key() = id

    companion object {
        fun from(entry: SocialPlayerEntry) = SocialPlayer(
            entry.ucid, entry.handle, entry.avatarUrl, entry.relationship, entry.presence,
            entry.playerBlockedTimestamp, entry.presenceAppTitle, entry.socialEvidences,
        )
    }
}

typealias SocialPlayerModel = SocialPlayer

typealias SocialPlayerItem = SocialPlayer

/** An invitation to play the current game, sent to a player. */
data class GameInvite(val playerId: String)
typealias PlayerModel = SocialPlayer
typealias PlayerData = SocialPlayer
typealias PlayerCardModel = SocialPlayer
typealias SocialPlayerUiModel = SocialPlayer
typealias DiffModel = SocialPlayer

/** A member's report of a player: which of the two reasons he ticked, and what he adds. */
data class ReportForm(
    val playerId: String,
    val name: String,
    val inappropriateHandle: Boolean,
    val inappropriateBehavior: Boolean,
    val additionalInfo: String,
)
typealias ReportTarget = ReportForm
typealias PlayerUiModel = SocialPlayer
typealias Player = SocialPlayer

/** The relationship as the UI models hold it: the database's own. */
fun toUiRelationship(relationship: SocialRelationship) = relationship

/** A chat of the member's with [playerId]; [diff] names the player whose stored entry follows it. */
data class ChatMetric(val playerId: String) {
    fun diff() = playerId
}
