/*
 * Adds friendship and player-lookup operations to SocialNetworkClientImpl as extension functions.
 * Each runs its query or mutation inside call, which supplies the GraphQL client and turns Apollo
 * failures into error results. Each then reads the server's typed answer: a success branch becomes
 * data, and a known error branch becomes its description. Anything else falls back to the answer's
 * type name. Player lookups build ServerPlayerEntry values through entryOf, and relationshipOf
 * derives the relationship from block and friendship status.
 */
package com.netflix.games.social.network

import com.netflix.games.NetflixResult
import com.netflix.games.social.DateTimeParser
import com.netflix.games.social.PresenceInfoResult
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialRelationship
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetrics
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollector
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsSentQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipRemoveFriendMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipReportPlayerMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerByHandleQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersPresenceQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.FriendshipFields
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipCancelInvitationMutation
import com.netflix.nfgsdk.internal.graphql.data.RejectInvitationMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AcceptInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.BlockStatus
import com.netflix.nfgsdk.internal.graphql.data.type.CancelInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.FriendshipStatus
import com.netflix.nfgsdk.internal.graphql.data.type.NGPFriendshipRemoveFriendInput
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPlayerInput
import com.netflix.nfgsdk.internal.graphql.data.type.RejectInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.SendInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.SubmitGameModerationInput
import com.netflix.nfgsdk.internal.graphql.data.type.PresenceStatus as ServerPresence

/** The player with [handle] as the member [profileGuid] sees him; SOCIAL_INTERNAL_PLAYER_NOT_FOUND when the server has none. */
suspend fun SocialNetworkClientImpl.searchHandle(profileGuid: String, handle: String) = call { client ->
    val player = client.execute(NgpPlayerByHandleQuery(NGPPlayerInput(handle))).dataAssertNoErrors.ngpPlayer
    // There are three outcomes. A found player becomes an entry. A not-found answer becomes
    // SOCIAL_INTERNAL_PLAYER_NOT_FOUND with its localized text. Any other answer, including a null
    // player, becomes -1 with the lookup error's text or the type name.
    player?.onNGPPlayer?.let { NetflixResult.withData(entryOf(profileGuid, it.playerFields, relationshipOf(it.blockFields, it.friendshipFields), it.presenceFields)) } ?: player?.onNGPPlayerNotFoundError?.let { NetflixResult.withError(StatusCode.SOCIAL_INTERNAL_PLAYER_NOT_FOUND.value, it.localizedDescription?.value) }
    ?: NetflixResult.withError(-1, player?.onNGPPlayerLookupError?.localizedDescription?.value ?: player?.__typename)
}

suspend fun SocialNetworkClientImpl.sendInvitation(playerId: String) = call { client ->
    val sent = client.mutate(CpuFrequencyMetricsCollector(SendInvitationInput(playerId))).dataAssertNoErrors.sendInvitation
    // Friend-limit errors are checked before the success branch: -6111 when the member is at his
    // limit, -6112 when the other player is. If both are present the result is -6111, since the
    // member's limit is tried first. With neither, the duplicate, already-friends and generic
    // error descriptions follow in that order.
    limitError(sent.onCurrentPlayerFriendshipLimitError?.description, sent.onAssociatedPlayerFriendshipLimitError?.description, -6111, -6112)
        ?: resultOf(sent.onSuccess?.let { SocialOperationResult(it.receiverId ?: playerId) }, sent.onDuplicateInvitationError?.description
        ?: sent.onFriendshipAlreadyExistsError?.description ?: sent.onSendInvitationError?.description ?: sent.typename)
}

/** The friend-limit answer as its code: [own] when the member is at his limit, [other] when the other player is; null for any other answer. */
private fun limitError(member: String?, associated: String?, own: Int, other: Int) =
    member?.let { NetflixResult.withError<SocialOperationResult>(own, it) } ?: associated?.let { NetflixResult.withError(other, it) }

/**
 * A missing invitation surfaces as its not-found description under -1. On success, the receiver id
 * falls back to playerId.
 */
suspend fun SocialNetworkClientImpl.cancelInvitation(playerId: String) = call { client ->
    val cancelled = client.mutate(NgpFriendshipCancelInvitationMutation(CancelInvitationInput(playerId))).dataAssertNoErrors.ngpFriendship_cancelInvitation
    resultOf(cancelled.onNGPFriendship_CancelInvitationSuccess?.let { SocialOperationResult(it.receiverId ?: playerId) },
        cancelled.onNGPFriendship_InvitationNotFoundError?.description ?: cancelled.__typename)
}

suspend fun SocialNetworkClientImpl.acceptInvitation(playerId: String) = call { client ->
    val accepted = client.mutate(CpuFrequencyMetrics(AcceptInvitationInput(playerId))).dataAssertNoErrors.ngpFriendshipAcceptInvitation
    // Follows the same order as sendInvitation, but with codes -6113 (member at limit) and -6114
    // (other player at limit). Success returns the sender id, falling back to playerId.
    limitError(accepted.onCurrentPlayerFriendshipLimitError?.description, accepted.onAssociatedPlayerFriendshipLimitError?.description, -6113, -6114)
        ?: resultOf(accepted.onAcceptInvitationSuccess?.let { SocialOperationResult(it.senderId ?: playerId) },
        accepted.onInvitationNotFoundError?.description ?: accepted.onAcceptInvitationError?.description ?: accepted.typename)
}

/**
 * Rejecting reports the sender id, since the rejected invitation came from playerId.
 */
suspend fun SocialNetworkClientImpl.rejectInvitation(playerId: String) = call { client ->
    val rejected = client.mutate(RejectInvitationMutation(RejectInvitationInput(playerId))).dataAssertNoErrors.ngpFriendship_rejectInvitation
    resultOf(rejected.onNGPFriendship_RejectInvitationSuccess?.let { SocialOperationResult(it.senderId ?: playerId) },
        rejected.onNGPFriendship_InvitationNotFoundError?.description ?: rejected.__typename)
}

/** The player as the member [profileGuid] sees him now (NgpPlayersSocial); SOCIAL_INTERNAL_PLAYER_NOT_FOUND when the server has none. */
suspend fun SocialNetworkClientImpl.fetchPlayer(profileGuid: String, playerId: String) = call { client ->
    val player = client.execute(NgpPlayersSocialQuery(listOf(playerId))).dataAssertNoErrors.ngpPlayers?.firstOrNull()
    // Asks for a one-id list and takes the first answer. An empty or null list leaves player null,
    // which falls to the -1 branch with a null message.
    player?.onNGPPlayer?.let { NetflixResult.withData(entryOf(profileGuid, it.playerFields, relationshipOf(it.blockFields, it.friendshipFields), it.presenceFields)) }
        ?: player?.onNGPPlayerNotFoundError?.let { NetflixResult.withError(StatusCode.SOCIAL_INTERNAL_PLAYER_NOT_FOUND.value, it.localizedDescription?.value) }
        ?: NetflixResult.withError(-1, player?.onNGPPlayerLookupError?.localizedDescription?.value ?: player?.__typename)
}

/** The players the member has invited and who have not answered yet. */
suspend fun SocialNetworkClientImpl.fetchOutgoingInvites(profileGuid: String) = call { client ->
    resultOf(client.execute(NgpFriendshipInvitationsSentQuery()).dataAssertNoErrors.ngpCurrentPlayer?.onNGPCurrentPlayer?.friendshipSentInvitations?.map {
        // The relationship is fixed to OUTGOING_INVITE and no presence is passed, so these entries
        // are OFFLINE with no last-seen time or game. A null list gives -1 "empty response".
        entryOf(profileGuid, it.receiver.playerFields, SocialRelationship.OUTGOING_INVITE)
    }, null)
}

/** Each found player's presence by id; players the server can't find are left out. */
suspend fun SocialNetworkClientImpl.fetchPresence(playerIds: List<String>) = call { client ->
    resultOf(client.execute(NgpPlayersPresenceQuery(playerIds)).dataAssertNoErrors.ngpPlayers?.mapNotNull { it.onNGPPlayer }?.associate {
        // Anything but ONLINE, including a missing presence, maps to OFFLINE. activeAt is parsed
        // from its string form to millis and stays null when absent. A null player list gives -1
        // "empty response"; an empty list gives an empty map.
        it.id to PresenceInfoResult(if (it.presence?.status == ServerPresence.ONLINE) PresenceStatus.ONLINE else PresenceStatus.OFFLINE,
            it.presence?.activeAt?.let { at -> DateTimeParser.parseMillis(at.toString()) })
    }, null)
}

/**
 * Not-found is reported before the generic removal error. On success, the id falls back to
 * playerId.
 */
suspend fun SocialNetworkClientImpl.removeFriendship(playerId: String) = call { client ->
    val removed = client.mutate(NgpFriendshipRemoveFriendMutation(NGPFriendshipRemoveFriendInput(playerId))).dataAssertNoErrors.ngpFriendship_removeFriend
    resultOf(removed.onNGPFriendship_RemoveFriendSuccess?.let { SocialOperationResult(it.playerId ?: playerId) },
        removed.onNGPFriendship_FriendshipNotFoundError?.description ?: removed.onNGPFriendship_RemoveFriendError?.description ?: removed.__typename)
}

/** Reports [playerId] with the [reasons] the member ticked and his [additionalInfo]. */
suspend fun SocialNetworkClientImpl.reportPlayer(playerId: String, reasons: List<String>, additionalInfo: String) = call { client ->
    val report = client.mutate(NgpFriendshipReportPlayerMutation(SubmitGameModerationInput(playerId, reasons, additionalInfo))).dataAssertNoErrors.reportPlayer
    // Success needs isSuccess to be exactly true; false or null give -1 with the answer's type
    // name. On success the id returned is the one passed in.
    resultOf(SocialOperationResult(playerId).takeIf { report.onGameModerationResponse.isSuccess == true }, report.__typename)
}

/**
 * Block wins over friendship. Status FRIENDS with block BLOCKED gives BLOCKED, while no friendship
 * or an unlisted friendship status gives NONE.
 */
private fun relationshipOf(block: BlockFields, friendship: FriendshipFields) = if (block.block?.status == BlockStatus.BLOCKED) SocialRelationship.BLOCKED
    else when (friendship.friendship?.status) {
        FriendshipStatus.FRIENDS -> SocialRelationship.CONNECTED
        FriendshipStatus.SENT_FRIEND_INVITE -> SocialRelationship.OUTGOING_INVITE
        FriendshipStatus.RECEIVED_FRIEND_INVITE -> SocialRelationship.INCOMING_INVITE
        else -> SocialRelationship.NONE
    }
