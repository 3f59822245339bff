package com.netflix.games.social.network

import com.netflix.games.NetflixResult
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.type.SocialPresentActionSheetStart

/** An action sheet the server offers, with the audience it opens on. */
data class SocialActionSheet(val type: String, val presentStart: SocialPresentActionSheetStart?)

/** The relationship operations the social agent runs on the member's GraphQL client. */
suspend fun GraphQLClient.blockPlayer(playerId: String) = SocialNetworkClientImpl().also { it.setGraphQLClient(this) }.blockPlayer(playerId)

suspend fun GraphQLClient.sendFriendRequest(playerId: String) = notInBuild<SocialOperationResult>("NgpFriendshipSendInvitation")

suspend fun GraphQLClient.acceptFriendRequest(playerId: String) = notInBuild<SocialOperationResult>("NgpFriendshipAcceptInvitation")

suspend fun GraphQLClient.declineFriendRequest(playerId: String) = notInBuild<SocialOperationResult>("NgpFriendshipRejectInvitation")

suspend fun GraphQLClient.removeFriend(playerId: String) = notInBuild<SocialOperationResult>("NgpFriendshipRemoveFriend")

suspend fun GraphQLClient.cancelFriendRequest(playerId: String) = notInBuild<SocialOperationResult>("a cancel-invitation operation")

/** A call whose operation is not part of the build fails as an unsupported feature (-9). */
internal fun <T> notInBuild(operation: String): NetflixResult<T> = NetflixResult.withError(-9, "$operation is not in the build")
