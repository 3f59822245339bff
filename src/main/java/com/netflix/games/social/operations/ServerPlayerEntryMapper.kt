package com.netflix.games.social.operations

import com.netflix.games.NetflixResult
import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.ui.models.PlayerUiModel
import com.netflix.games.social.ui.models.toUiRelationship

/**
 * Converts a result holding a list of [ServerPlayerEntry] objects to a result holding [PlayerUiModel] objects,
 * dropping entries without a handle or an avatar URL.
 */
internal fun NetflixResult<List<ServerPlayerEntry>>.toPlayerUiModelsResult(): NetflixResult<List<PlayerUiModel>> {

    // Data takes priority over error. Dropped entries are skipped silently, so an empty or fully
    // filtered list still gives a successful empty result.
    data?.let { entries ->
        NetflixResult.withData(entries.filter { entry -> entry.handle != null && entry.avatarUrl != null }.map { it.toPlayerUiModel() })
    }?.let { return it }
    // The error is rebuilt because the result type changes.
    error?.let { return NetflixResult.withError(it.code, it.message) }
    // Used when the result holds neither data nor an error.
    return NetflixResult.withError(-1, "Unknown error")
}

/**
 * Converts a result holding a single [ServerPlayerEntry] object to a result holding a [PlayerUiModel] object.
 */
internal fun NetflixResult<ServerPlayerEntry>.toPlayerUiModelResult(): NetflixResult<PlayerUiModel> {
    // A single entry is not filtered, so handle and avatarUrl may be null here.
    data?.let { NetflixResult.withData(it.toPlayerUiModel()) }?.let { return it }
    error?.let { return NetflixResult.withError(it.code, it.message) }
    return NetflixResult.withError(-1, "Unknown error")
}

private fun ServerPlayerEntry.toPlayerUiModel(): PlayerUiModel {

    // The relationship is passed by position as the fourth parameter.
    return PlayerUiModel(
        playerId = playerId,
        handle = handle,
        avatarUrl = avatarUrl,
        toUiRelationship(relationship),
        createdAt = createdAt,
        updatedAt = updatedAt,
        lastSeenAt = lastSeenAt,
        gameId = gameId,
        metadata = metadata
    )
}
