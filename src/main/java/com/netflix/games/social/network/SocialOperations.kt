package com.netflix.games.social.network

import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.type.SocialPresentActionSheetStart

/** An action sheet the server offers, with the audience it opens on. */
data class SocialActionSheet(val type: String, val presentStart: SocialPresentActionSheetStart?)

/** The relationship operations the social agent runs on the member's GraphQL client. */
suspend fun GraphQLClient.blockPlayer(playerId: String) = network().blockPlayer(playerId)

private fun GraphQLClient.network() = SocialNetworkClientImpl().also { it.setGraphQLClient(this) }

suspend fun GraphQLClient.sendFriendRequest(playerId: String) = network().sendInvitation(playerId)

suspend fun GraphQLClient.acceptFriendRequest(playerId: String) = network().acceptInvitation(playerId)

suspend fun GraphQLClient.declineFriendRequest(playerId: String) = network().rejectInvitation(playerId)

suspend fun GraphQLClient.removeFriend(playerId: String) = network().removeFriendship(playerId)

suspend fun GraphQLClient.cancelFriendRequest(playerId: String) = network().cancelInvitation(playerId)

/** The privacy setting whose audience the presence action sheet opens on. */
internal const val GAME_PRESENCE = "GAME_PRESENCE"
