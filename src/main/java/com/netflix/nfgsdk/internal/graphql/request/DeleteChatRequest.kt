package com.netflix.nfgsdk.internal.graphql.request

/** The member's chat with [playerId], to delete. */
data class DeleteChatRequest(val playerId: String)
