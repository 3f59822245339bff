package com.netflix.games.social.network

import com.netflix.games.NetflixResult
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

suspend fun GraphQLClient.cancelFriendRequest(playerId: String) = notInBuild<SocialOperationResult>("a cancel-invitation operation")

/** A call whose operation is not part of the build fails as an unsupported feature (-9). */
internal fun <T> notInBuild(operation: String): NetflixResult<T> = NetflixResult.withError(-9, "$operation is not in the build")
