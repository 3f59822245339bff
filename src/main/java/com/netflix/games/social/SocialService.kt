package com.netflix.games.social

import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.Profile

/** A player's presence as the game is told of it. */
data class PresenceInfoResult(val presence: PresenceStatus, val activeAt: Long?)

/** The social calls the game makes: requests, presence, friends, blocks and the player panels. */
interface SocialService {
    suspend fun sendSocialRequest(playerId: String): NetflixResult<String>

    suspend fun getPresence(playerIds: List<String>): NetflixResult<Map<String, PresenceInfoResult>>

    suspend fun getSocialPlayers(): NetflixResult<List<Profile>>

    suspend fun blockPlayer(playerId: String)

    suspend fun getBlockedPlayers(): NetflixResult<List<Profile>>

    suspend fun showSocialPlayer(playerId: String)

    suspend fun reportPlayer(playerId: String)

    fun addEventHandler(presenceListener: SocialEventHandler)

    fun removeEventHandler(presenceListener: SocialEventHandler)
}
