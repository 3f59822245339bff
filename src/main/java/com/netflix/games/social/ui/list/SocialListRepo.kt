package com.netflix.games.social.ui.list

import com.netflix.games.NetflixResult
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.models.PlayerData
import com.netflix.games.social.ui.models.ReportTarget
import com.netflix.games.social.ui.models.SocialPlayer

typealias BaseSocialViewModel = com.netflix.games.social.ui.viewmodels.SocialViewModel

/** The repository's members in the forms the player lists call. */
internal fun SocialRepo.userId() = currentProfile()?.ucid

internal suspend fun SocialRepo.playerData(playerId: String): NetflixResult<PlayerData> =
    getPlayerData(playerId)?.let { NetflixResult.withData(SocialPlayer.from(it)) } ?: NetflixResult.withError(-3, "no player $playerId")

internal suspend fun SocialRepo.reportPlayer(target: ReportTarget): NetflixResult<*> =
    getPlayerData(target.playerId)?.let { reportPlayer(it, target) } ?: NetflixResult.withError<Unit>(-3, "no player ${target.playerId}")
