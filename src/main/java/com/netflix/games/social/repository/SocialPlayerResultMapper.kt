package com.netflix.games.social.repository

import com.netflix.games.NetflixResult
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.ui.models.SocialPlayer

/** Server entries as the players the screens show; an error passes on as it is. */
internal object SocialPlayerResultMapper {
    fun toUiResult(result: NetflixResult<List<ServerPlayerEntry>>): NetflixResult<List<SocialPlayer>> = NetflixResult(
        result.data?.map { SocialPlayer(it.ucid, it.handle, it.avatarUrl, it.socialRelationship, it.presence) }, result.error)
}

internal fun NetflixResult<List<ServerPlayerEntry>>.toSocialPlayerItemsResult() = SocialPlayerResultMapper.toUiResult(this)
