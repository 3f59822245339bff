/*
 * Defines the social network client and its GraphQL-backed implementation. setGraphQLClient must
 * come first, because every operation goes through call. call returns -2 while no client is set,
 * runs the request, and maps Apollo failures to -7 for network errors and -1 otherwise. List
 * fetches map each server item to a ServerPlayerEntry through entryOf, with the relationship fixed
 * per list, and resultOf turns a missing value into -1. Mutations return the acted-on player's id,
 * preferring the server's id and falling back to the requested one.
 */
package com.netflix.games.social.network

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.social.DateTimeParser
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.db.SocialEvidence
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.models.GameInvite
import com.netflix.nfgsdk.internal.graphql.data.type.SocialPresentActionSheetStart
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.FriendshipRecommendedFriendsQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipFriendsQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpGameInviteSendMutation
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingUpdateMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsReceivedQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerPrivacyRemoveBlockMutation
import com.netflix.nfgsdk.internal.graphql.data.PlayerPrivacyAddBlockMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.type.EvidenceType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPlayerPrivacy_RemovePlayerBlockInput
import com.netflix.nfgsdk.internal.graphql.data.type.PlayerPrivacyAddPlayerBlockInput
import com.netflix.nfgsdk.internal.graphql.data.type.SendGameInviteInput
import com.netflix.nfgsdk.internal.graphql.data.type.UpdatePrivacySettingInput
import com.apollographql.apollo.api.Optional
import com.netflix.nfgsdk.internal.graphql.data.type.PresenceStatus as ServerPresence

/** The id of the player a social operation acted on. */
data class SocialOperationResult(val id: String)

/** The social operations over the SDK's GraphQL client; lists come back as entries of the member [profileGuid]. */
interface SocialNetworkClient {
    /**
     * Must precede every other call, since each operation reads the client this sets.
     */
    fun setGraphQLClient(client: GraphQLClient)

    suspend fun fetchFriends(ucid: String, profileGuid: String, requestKey: String): NetflixResult<List<ServerPlayerEntry>>

    suspend fun fetchBlockedPlayers(profileGuid: String, requestKey: String): NetflixResult<List<ServerPlayerEntry>>

    suspend fun fetchIncomingInvites(profileGuid: String): NetflixResult<List<ServerPlayerEntry>>

    suspend fun fetchSuggestedFriends(profileGuid: String): NetflixResult<List<ServerPlayerEntry>>

    suspend fun acknowledgeIncomingInvites(entries: List<SocialPlayerEntry>): NetflixResult<List<SocialPlayerEntry>?>

    suspend fun acknowledgeAcceptedOutgoingInvites(entries: List<SocialPlayerEntry>): NetflixResult<List<SocialPlayerEntry>?>

    suspend fun blockPlayer(playerId: String): NetflixResult<SocialOperationResult>

    suspend fun unblockPlayer(playerId: String): NetflixResult<SocialOperationResult>

    /** The member's privacy settings (NpgPrivacySetting): each setting's id with the audience it opens on. */
    suspend fun getActionSheets(): NetflixResult<List<SocialActionSheet?>>

    /** Sets who sees the member's game presence (NpgPrivacySettingUpdate). */
    suspend fun presentActionSheet(start: SocialPresentActionSheetStart): NetflixResult<SocialOperationResult>

    suspend fun sendGameInvite(invite: GameInvite, gameId: String?): NetflixResult<SocialOperationResult>
}

class SocialNetworkClientImpl : SocialNetworkClient {
    /**
     * Null until setGraphQLClient is called. All operations of this instance share it, so setting
     * it again redirects later calls.
     */
    private var client: GraphQLClient? = null

    override fun setGraphQLClient(client: GraphQLClient) {
        this.client = client
    }

    /** The value, or error -1 with [error]'s text when there is none. */
    internal fun <T> resultOf(value: T?, error: String?) = value?.let { NetflixResult.withData(it) } ?: NetflixResult.withError(-1, error ?: "empty response")

    /**
     * Only ApolloException is caught: ApolloNetworkException maps to -7 and other Apollo failures
     * to -1, both with the exception message. Any other exception propagates to the caller.
     */
    internal suspend fun <T> call(block: suspend (GraphQLClient) -> NetflixResult<T>): NetflixResult<T> = try {
        // The elvis return exits call before block runs, so no request is made without a client.
        block(client ?: return NetflixResult.withError(-2, "no GraphQL client"))
    } catch (e: ApolloException) {
        NetflixResult.withError(if (e is ApolloNetworkException) -7 else -1, e.message)
    }

    override suspend fun fetchFriends(ucid: String, profileGuid: String, requestKey: String) = call { client ->
        resultOf(client.execute(NgpFriendshipFriendsQuery()).dataAssertNoErrors.ngpCurrentPlayer?.onNGPCurrentPlayer?.friendships?.map {
            // Every friend is CONNECTED. The friendship's readAt is stored as notification, so a
            // null readAt marks the friendship unread.
            entryOf(profileGuid, it.player.playerFields, SocialRelationship.CONNECTED, it.player.presenceFields).copy(notification = it.readAt)
        }, null)
    }

    /**
     * Delegates the fetch to SocialListFetcher. Its error is returned as is, before any mapping.
     */
    override suspend fun fetchBlockedPlayers(profileGuid: String, requestKey: String) = call { client ->
        SocialListFetcher(client).fetch().let { blocks ->
            blocks.error?.let { NetflixResult.withError<List<ServerPlayerEntry>>(it) } ?: resultOf(blocks.data?.map {
                // The block's createdAt, parsed from its string form to millis, becomes
                // playerBlockedTimestamp. No presence is passed, so blocked entries are OFFLINE.
                entryOf(profileGuid, it.player.playerFields, SocialRelationship.BLOCKED).copy(playerBlockedTimestamp = DateTimeParser.parseMillis(it.createdAt.toString()))
            }, null)
        }
    }

    override suspend fun fetchIncomingInvites(profileGuid: String) = call { client ->
        resultOf(client.execute(NgpFriendshipInvitationsReceivedQuery()).dataAssertNoErrors.ngpCurrentPlayer?.onNGPCurrentPlayer?.friendshipReceivedInvitations?.map {
            // Only SAME_ACCOUNT evidence is kept, each item mapped to SocialEvidence.SAME_ACCOUNT.
            // Evidence types [SAME_ACCOUNT, another type, SAME_ACCOUNT] give two SAME_ACCOUNT
            // entries, and a null evidence list gives none.
            entryOf(profileGuid, it.sender.playerFields, SocialRelationship.INCOMING_INVITE, it.sender.presenceFields)
                .copy(notification = it.readAt, socialEvidences = it.sender.socialEvidenceFields.socialEvidence.orEmpty().filter { e -> e.type == EvidenceType.SAME_ACCOUNT }.map { SocialEvidence.SAME_ACCOUNT })
        }, null)
    }

    override suspend fun fetchSuggestedFriends(profileGuid: String) = call { client ->
        resultOf(client.execute(FriendshipRecommendedFriendsQuery()).dataAssertNoErrors.ngpCurrentPlayer?.onNGPCurrentPlayer?.friendshipRecommendations?.map {
            // Uses the same evidence filter as incoming invites, but readAt is not read, so
            // suggestions carry no notification.
            entryOf(profileGuid, it.player.playerFields, SocialRelationship.SUGGESTED, it.player.presenceFields).copy(socialEvidences =
                it.player.socialEvidenceFields.socialEvidence.orEmpty().filter { e -> e.type == EvidenceType.SAME_ACCOUNT }.map { SocialEvidence.SAME_ACCOUNT })
        }, null)
    }

    /**
     * Both acknowledgements hand the client to helper classes. call only adds its client check and
     * its Apollo error mapping.
     */
    override suspend fun acknowledgeIncomingInvites(entries: List<SocialPlayerEntry>) = call { InvitationAcknowledger(it, entries).acknowledgeInvitation() }

    override suspend fun acknowledgeAcceptedOutgoingInvites(entries: List<SocialPlayerEntry>) = call { FriendAcknowledger(it, entries).acknowledgeFriend() }

    override suspend fun blockPlayer(playerId: String) = call { client ->
        val block = client.mutate(PlayerPrivacyAddBlockMutation(PlayerPrivacyAddPlayerBlockInput(playerId))).dataAssertNoErrors.ngpPlayerPrivacy_addPlayerBlock
        // Error descriptions are tried in order: self-block, duplicate block, target not found,
        // then the answer's type name.
        resultOf(block.onNGPPlayerPrivacy_AddPlayerBlockSuccess?.let { SocialOperationResult(it.blockedId ?: playerId) },
            block.onNGPPlayerPrivacy_SelfPlayerBlockError?.description ?: block.onNGPPlayerPrivacy_DuplicatePlayerBlockError?.description
                ?: block.onNGPPlayerPrivacy_PlayerToBeBlockedNotFoundError?.description ?: block.__typename)
    }

    override suspend fun unblockPlayer(playerId: String) = call { client ->
        val unblock = client.mutate(NgpPlayerPrivacyRemoveBlockMutation(NGPPlayerPrivacy_RemovePlayerBlockInput(playerId))).dataAssertNoErrors.ngpPlayerPrivacy_removePlayerBlock
        // Unblocking a player who has no block yields the not-found description under -1.
        resultOf(unblock.onNGPPlayerPrivacy_RemovePlayerBlockSuccess?.let { SocialOperationResult(it.unblockedId ?: playerId) },
            unblock.onNGPPlayerPrivacy_PlayerBlockNotFoundError?.description ?: unblock.__typename)
    }

    override suspend fun getActionSheets() = call { client ->
        resultOf(client.execute(NpgPrivacySettingQuery()).dataAssertNoErrors.ngpCurrentPlayer?.privacySettings?.settings?.map {
            // Null settings stay null in the list rather than being dropped. A missing settings
            // list gives -1 "no privacy settings".
            it?.let { setting -> SocialActionSheet(setting.id, setting.scope) }
        }, "no privacy settings")
    }

    /**
     * Always updates the GAME_PRESENCE setting. The id returned is the setting the server reports,
     * not a player id.
     */
    override suspend fun presentActionSheet(start: SocialPresentActionSheetStart) = call { client ->
        val update = client.mutate(NpgPrivacySettingUpdateMutation(UpdatePrivacySettingInput(GAME_PRESENCE, start))).dataAssertNoErrors.ngpPlayerPrivacy_updatePrivacySetting
        resultOf(update.onNGPPlayerPrivacy_UpdatePrivacySettingSuccess?.let { SocialOperationResult(it.setting) },
            update.onNGPPlayerPrivacy_UpdatePrivacySettingError?.description ?: update.__typename)
    }

    /**
     * A null gameId is sent as an absent optional field rather than an explicit null.
     */
    override suspend fun sendGameInvite(invite: GameInvite, gameId: String?) = call { client ->
        val sent = client.mutate(NgpGameInviteSendMutation(SendGameInviteInput(invite.playerId, Optional.presentIfNotNull(gameId)))).dataAssertNoErrors.ngpGameInvite_send
        resultOf(sent.onNGPGameInvite_SendSuccess?.let { SocialOperationResult(it.receiverId ?: invite.playerId) }, sent.onNGPGameInvite_SendError?.description ?: sent.__typename)
    }

    /**
     * Presence is optional: without it the entry is OFFLINE with no last-seen time, game title or
     * game id. The handle is the full handle and the avatar is the icon URL's string, each null
     * when the server omits it. Presence ONLINE with activeAt gives ONLINE and that time in
     * millis.
     */
    internal fun entryOf(profileGuid: String, player: PlayerFields, relationship: SocialRelationship, presence: PresenceFields? = null) = ServerPlayerEntry(
        profileUcid = profileGuid, ucid = player.id, handle = player.publicIdentity?.handle?.fullHandle,
        avatarUrl = player.profileIcon?.onNGPPlayer_ProfileIcon?.url?.toString(), socialRelationship = relationship,
        presence = if (presence?.presence?.status == ServerPresence.ONLINE) PresenceStatus.ONLINE else PresenceStatus.OFFLINE,
        presenceLatestTimestamp = presence?.presence?.activeAt?.let { DateTimeParser.parseMillis(it.toString()) },
        presenceAppTitle = presence?.presence?.app?.game?.title, presenceAppId = presence?.presence?.app?.game?.gameId)
}
