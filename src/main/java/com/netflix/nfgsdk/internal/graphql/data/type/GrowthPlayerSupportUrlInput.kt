package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.Optional

/** Which game, game version and SDK the help page is asked for. */
data class GrowthPlayerSupportUrlInput(
    val gameId: Int,
    val gameVersion: Optional<String?> = Optional.Absent,
    val sdkVersion: Optional<String?> = Optional.Absent,
    val gameMetaDataInput: Optional<GameMetaDataInput?> = Optional.Absent,
)

/** The device the game runs on. */
data class GameMetaDataInput(val deviceModel: String?, val osVersion: String?, val locale: String?)

/** The growth context of a request; the help URL request sends none. */
class GrowthContextInput
