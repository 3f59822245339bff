package com.netflix.games.social.ui.models

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship

data class SocialPlayer(
    val id: String,
    val playerName: String?,
    val playerImage: String?,
    val relationship: SocialRelationship,
    val presence: PresenceStatus,
) {
    companion object {
        fun from(entry: SocialPlayerEntry) = SocialPlayer(entry.ucid, entry.handle, entry.avatarUrl, entry.relationship, entry.presence)
    }
}

typealias SocialPlayerModel = SocialPlayer

typealias SocialPlayerItem = SocialPlayer

/** An invitation to play the current game, sent to a player. */
data class GameInvite(val playerId: String)
typealias PlayerModel = SocialPlayer
