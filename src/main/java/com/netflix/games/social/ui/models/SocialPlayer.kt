package com.netflix.games.social.ui.models

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship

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
