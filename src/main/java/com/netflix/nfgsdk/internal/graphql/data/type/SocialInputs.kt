package com.netflix.nfgsdk.internal.graphql.data.type

data class PlayerPrivacyAddPlayerBlockInput(val blockedId: String)

data class NGPPlayerPrivacy_RemovePlayerBlockInput(val blockedId: String)
