package com.netflix.games.gameconfiguration.api

import com.netflix.games.NetflixResult

/** The game's server-side configuration for the current player, given the game's own context. */
interface GameConfigurationService {
    suspend fun fetchConfig(customContext: Map<String, String>): NetflixResult<String>
}
