package com.netflix.games.messaging.api

import com.netflix.games.NetflixResult
import com.netflix.games.Validation
import com.netflix.games.messaging.deeplinks.DeepLinkConfig
import com.netflix.games.messaging.deeplinks.DeepLinkContext
import java.net.URL

/** Links a player shares to bring others into the game, and the context a received link carries. */
interface DeepLinkService {
    suspend fun createDeepLink(config: DeepLinkConfig): NetflixResult<URL>
    suspend fun getDeepLinkContext(url: String): NetflixResult<DeepLinkContext>
    fun handleDeepLinkReceived(url: String, processedByGame: Boolean): Validation<Unit>

    sealed class ValidationError {
        data class BlankUrl(val url: String) : ValidationError()
        data class Failure(val cause: Throwable) : ValidationError()
    }
}
