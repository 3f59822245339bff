package com.netflix.games.social.repository

import com.netflix.games.NetflixResult
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.operations.toPlayerUiModelsResult
import com.netflix.games.social.ui.models.SocialPlayer

/** Server entries as the players the screens show, through the social operations' mapper. */
internal object SocialPlayerResultMapper {
    fun toUiResult(result: NetflixResult<List<ServerPlayerEntry>>): NetflixResult<List<SocialPlayer>> = result.toPlayerUiModelsResult()
}

internal fun NetflixResult<List<ServerPlayerEntry>>.toSocialPlayerItemsResult() = SocialPlayerResultMapper.toUiResult(this)
