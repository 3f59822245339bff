package com.netflix.nfgsdk.internal.e

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LocalizedNetflixGamesLogoQuery

/** The localized games logo's address, asked of the server for the user agent's current profile; null when it can't be had. */
class GamesLogoFetcher(private val userAgent: UserAgent) {
    suspend fun fetchLogoUrl(): String? = try {
        userAgent.getGraphQLClient().execute(LocalizedNetflixGamesLogoQuery(), userAgent.currentProfileGuid)
            .data?.globalAssets?.firstOrNull()?.artwork?.url
    } catch (e: Exception) {
        null
    }
}
