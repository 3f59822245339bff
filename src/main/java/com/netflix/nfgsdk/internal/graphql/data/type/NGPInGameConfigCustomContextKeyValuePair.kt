package com.netflix.nfgsdk.internal.graphql.data.type

/** Input: one pair of the game's custom context for the in-game config query. */
data class NGPInGameConfigCustomContextKeyValuePair(val key: String, val value: String)
