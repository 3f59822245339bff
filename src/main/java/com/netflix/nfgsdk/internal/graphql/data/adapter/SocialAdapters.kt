/*
 * Defines response readers and variable writers for the friends query and for block, unblock,
 * invitation and friend acknowledgement mutations. Each mutation result is an object with a type
 * name and one spread per success or error outcome. The friends query nests friendships whose
 * player combines playerFields with the presenceFields fragment declared here. Every variables
 * writer sends a single value named input.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.AcknowledgeFriendMutation as AckFriend
import com.netflix.nfgsdk.internal.graphql.data.AcknowledgeInvitationMutation as AckInvite
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipFriendsQuery as Friends
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerPrivacyRemoveBlockMutation as Unblock
import com.netflix.nfgsdk.internal.graphql.data.PlayerPrivacyAddBlockMutation as Block
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields as Pr
import com.netflix.nfgsdk.internal.graphql.data.type.PresenceStatus

/** The presenceFields fragment. */
internal val presenceFields = model<Pr>(key("presence", model<Pr.Presence>(key("status", enumOf<PresenceStatus>().nullable()),
  key("app", model<Pr.App>(key("game", model<Pr.Game>(key("gameId", com.apollographql.apollo.api.IntAdapter), key("title", NullableStringAdapter)).nullableObj())).nullableObj()),
  key("activeAt", NullableAnyAdapter)).nullableObj()))

object NgpFriendshipFriendsQueryResponseAdapter {
  // friendships uses list() without nullable(), so it must be an array; createdAt uses AnyAdapter
  // and is required while readAt may be null. Apollo's obj(true) buffers each friendship and
  // player object, so the spreads can read fields whatever the key order.
  val Data = model<Friends.Data>(key("ngpCurrentPlayer", model<Friends.NgpCurrentPlayer>(typeName,
    spread("NGPCurrentPlayer", model<Friends.OnNGPCurrentPlayer>(key("id", StringAdapter), key("friendships", model<Friends.Friendship>(
      key("createdAt", AnyAdapter), key("readAt", NullableAnyAdapter),
      key("player", model<Friends.Player>(typeName, spread(null, playerFields), spread(null, presenceFields)).obj(true))).obj(true).list())))).nullableObj()))
}

object PlayerPrivacyAddBlockMutationResponseAdapter {
  /**
   * Shared by the three error spreads below, which each carry only a nullable description.
   */
  private val description = key("description", NullableStringAdapter)
  /**
   * The result object is not nullable here, and of the four outcomes only the success carries
   * blockedId.
   */
  val DataAdapter = model<Block.Data>(key("ngpPlayerPrivacy_addPlayerBlock", model<Block.AddPlayerBlock>(typeName,
    spread("NGPPlayerPrivacy_AddPlayerBlockSuccess", model<Block.OnAddPlayerBlockSuccess>(key("blockedId", NullableStringAdapter))),
    spread("NGPPlayerPrivacy_SelfPlayerBlockError", model<Block.OnSelfPlayerBlockError>(description)),
    spread("NGPPlayerPrivacy_DuplicatePlayerBlockError", model<Block.OnDuplicatePlayerBlockError>(description)),
    spread("NGPPlayerPrivacy_PlayerToBeBlockedNotFoundError", model<Block.OnPlayerToBeBlockedNotFoundError>(description))).obj(true)))
}

object PlayerPrivacyAddBlockMutationVariablesAdapter {
  /**
   * The whole input value is written under the single name input.
   */
  fun serializeVariables(writer: JsonWriter, value: Block, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object NgpPlayerPrivacyRemoveBlockMutation_ResponseAdapter {
  /**
   * Two outcomes: a success with a nullable unblockedId, or a not-found error with a nullable
   * description.
   */
  val Data = model<Unblock.Data>(key("ngpPlayerPrivacy_removePlayerBlock", model<Unblock.NgpPlayerPrivacy_removePlayerBlock>(typeName,
    spread("NGPPlayerPrivacy_RemovePlayerBlockSuccess", model<Unblock.OnNGPPlayerPrivacy_RemovePlayerBlockSuccess>(key("unblockedId", NullableStringAdapter))),
    spread("NGPPlayerPrivacy_PlayerBlockNotFoundError", model<Unblock.OnNGPPlayerPrivacy_PlayerBlockNotFoundError>(key("description", NullableStringAdapter)))).obj(true)))
}

object NgpPlayerPrivacyRemoveBlockMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Unblock, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

/**
 * File-private key reused by both acknowledge adapters for their two error outcomes.
 */
private val developerMessage = key("developerMessage", NullableStringAdapter)

object AcknowledgeInvitationMutationResponseAdapter {
  // notifications may be null as a list, but each entry must be an object; ngpCurrentPlayer may be
  // null, yet when present its id is required.
  val Data = model<AckInvite.Data>(key("ngpSocial_acknowledgeInvitation", model<AckInvite.NgpSocial_acknowledgeInvitation>(typeName,
    spread("NGPSocial_AcknowledgeNotificationSuccess", model<AckInvite.OnNGPSocial_AcknowledgeNotificationSuccess>(
      key("notifications", model<AckInvite.Notification>(key("readAt", NullableAnyAdapter)).obj(true).list().nullable()),
      key("ngpCurrentPlayer", model<AckInvite.NgpCurrentPlayer>(key("id", StringAdapter)).nullableObj()))),
    spread("NGPSocial_AcknowledgeNotificationError", model<AckInvite.OnNGPSocial_AcknowledgeNotificationError>(developerMessage)),
    spread("NGPSocial_ErrorOutcome", model<AckInvite.OnNGPSocial_ErrorOutcome>(developerMessage))).obj(true)))
}

object AcknowledgeInvitationMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: AckInvite, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object AcknowledgeFriendMutation_ResponseAdapter {
  /**
   * Same shape as the invitation adapter but built over AckFriend types, so the two cannot share
   * one model.
   */
  val Data = model<AckFriend.Data>(key("ngpSocial_acknowledgeFriend", model<AckFriend.NgpSocial_acknowledgeFriend>(typeName,
    spread("NGPSocial_AcknowledgeNotificationSuccess", model<AckFriend.OnNGPSocial_AcknowledgeNotificationSuccess>(
      key("notifications", model<AckFriend.Notification>(key("readAt", NullableAnyAdapter)).obj(true).list().nullable()),
      key("ngpCurrentPlayer", model<AckFriend.NgpCurrentPlayer>(key("id", StringAdapter)).nullableObj()))),
    spread("NGPSocial_AcknowledgeNotificationError", model<AckFriend.OnNGPSocial_AcknowledgeNotificationError>(developerMessage)),
    spread("NGPSocial_ErrorOutcome", model<AckFriend.OnNGPSocial_ErrorOutcome>(developerMessage))).obj(true)))
}

object AcknowledgeFriendMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: AckFriend, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}
