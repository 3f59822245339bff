/*
 * Collects hand-built Apollo adapters for the friendship, privacy, reporting and presence
 * operations, each imported under a short alias. Response adapters are model trees built from key,
 * typeName and spread, with GraphQL type names passed to spread. obj(true) buffers the objects
 * whose branch depends on __typename. Variable writers pass one or two named values to
 * writeInputs. Shared pieces are reused across several models: the description key here and
 * playerFields from LinkSharingAdapters.kt.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetrics as Accept
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollector as Send
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerByHandleQuery as ByHandle
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipInvitationsSentQuery as Sent
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipReportPlayerMutation as Report
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersPresenceQuery as Presence
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayersSocialQuery as Players
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingUpdateMutation as Update
import com.netflix.nfgsdk.internal.graphql.data.RejectInvitationMutation as Reject
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.fragment.FriendshipFields
import com.netflix.nfgsdk.internal.graphql.data.type.AppType
import com.netflix.nfgsdk.internal.graphql.data.type.FriendshipStatus
import com.netflix.nfgsdk.internal.graphql.data.type.PresenceStatus

/**
 * One key instance for the nullable description string, reused by every error branch below that
 * carries only a description.
 */
private val description = key("description", NullableStringAdapter)

/** The friendshipFields fragment. */
internal val friendshipFields = model<FriendshipFields>(key("friendship", model<FriendshipFields.Friendship>(key("status", enumOf<FriendshipStatus>())).nullableObj()))

object NgpPlayerByHandleQueryVariablesAdapter {
  // Sends the handle as the only variable; customScalarAdapters is not used.
  fun serializeVariables(writer: JsonWriter, value: ByHandle, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "handle" to value.handle)
}

object NgpFriendshipSendInvitationAdapters {
  /**
   * Maps ngpFriendship_sendInvitation onto six branches: a success with a nullable receiver id,
   * and five errors that each hold just a description.
   */
  val Data = model<Send.CompositeMetrics>(key("ngpFriendship_sendInvitation", model<Send.SendInvitation>(typeName,
    spread("NGPFriendship_SendInvitationSuccess", model<Send.OnSendInvitationSuccess>(key("receiverId", NullableStringAdapter))),
    spread("NGPFriendship_DuplicateInvitationError", model<Send.OnDuplicateInvitationError>(description)),
    spread("NGPFriendship_FriendshipAlreadyExistsError", model<Send.OnFriendshipAlreadyExistsError>(description)),
    spread("NGPFriendship_SendInvitationError", model<Send.OnSendInvitationError>(description)),
    spread("NGPFriendship_CurrentPlayerFriendshipLimitError", model<Send.OnCurrentPlayerFriendshipLimitError>(description)),
    spread("NGPFriendship_AssociatedPlayerFriendshipLimitError", model<Send.OnAssociatedPlayerFriendshipLimitError>(description))).obj(true)))

  /**
   * The value's metric property is written under the variable name input.
   */
  fun serializeVariables(writer: JsonWriter, value: Send, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.metric)
}

object NgpFriendshipAcceptInvitationAdapters {
  /**
   * There are five branches for accepting. The success carries senderId and the four errors carry
   * a description. The two friendship-limit errors share their type names with the send branches
   * but map to Accept's own classes.
   */
  val Data = model<Accept.Data>(key("ngpFriendship_acceptInvitation", model<Accept.AcceptInvitation>(typeName,
    spread("NGPFriendship_AcceptInvitationSuccess", model<Accept.OnAcceptInvitationSuccess>(key("senderId", NullableStringAdapter))),
    spread("NGPFriendship_InvitationNotFoundError", model<Accept.OnInvitationNotFoundError>(description)),
    spread("NGPFriendship_AcceptInvitationError", model<Accept.OnAcceptInvitationError>(description)),
    spread("NGPFriendship_CurrentPlayerFriendshipLimitError", model<Accept.OnCurrentPlayerFriendshipLimitError>(description)),
    spread("NGPFriendship_AssociatedPlayerFriendshipLimitError", model<Accept.OnAssociatedPlayerFriendshipLimitError>(description))).obj(true)))

  /**
   * As in the reject, privacy and report writers, input is the only variable.
   */
  fun serializeVariables(writer: JsonWriter, value: Accept, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object RejectInvitationMutationResponseAdapter {
  /**
   * Rejecting has three branches: a success with senderId, plus a not-found error and a general
   * error that both carry a description.
   */
  val Data = model<Reject.Data>(key("ngpFriendship_rejectInvitation", model<Reject.NgpFriendship_rejectInvitation>(typeName,
    spread("NGPFriendship_RejectInvitationSuccess", model<Reject.OnNGPFriendship_RejectInvitationSuccess>(key("senderId", NullableStringAdapter))),
    spread("NGPFriendship_InvitationNotFoundError", model<Reject.OnNGPFriendship_InvitationNotFoundError>(description)),
    spread("NGPFriendship_RejectInvitationError", model<Reject.OnNGPFriendship_RejectInvitationError>(description))).obj(true)))
}

object RejectInvitationMutationVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Reject, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object NpgPrivacySettingUpdateMutation_ResponseAdapter {
  /**
   * The success's setting is read with StringAdapter, so it must be non-null, unlike the error's
   * description.
   */
  val Data = model<Update.Data>(key("ngpPlayerPrivacy_updatePrivacySetting", model<Update.NgpPlayerPrivacy_updatePrivacySetting>(typeName,
    spread("NGPPlayerPrivacy_UpdatePrivacySettingSuccess", model<Update.OnNGPPlayerPrivacy_UpdatePrivacySettingSuccess>(key("setting", StringAdapter))),
    spread("NGPPlayerPrivacy_UpdatePrivacySettingError", model<Update.OnNGPPlayerPrivacy_UpdatePrivacySettingError>(description))).obj(true)))
}

object NpgPrivacySettingUpdateMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Update, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object NgpFriendshipReportPlayerMutation_ResponseAdapter {
  /**
   * The reply's one fragment is spread with null in place of a type name, and its isSuccess flag
   * may be null.
   */
  val Data = model<Report.Data>(key("reportPlayer", model<Report.ReportPlayer>(typeName,
    spread(null, model<Report.OnGameModerationResponse>(key("isSuccess", NullableBooleanAdapter)))).obj(true)))
}

object NgpFriendshipReportPlayerMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Report, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "input" to value.input)
}

object NgpPlayersPresenceAdapters {
  /**
   * ngpPlayers is a nullable list whose items are non-null buffered objects. A player branch
   * carries an id and a nullable presence. That presence holds an optional status, activeAt read
   * as untyped JSON, an optional app and isPlayingSameGame. The not-found and lookup errors each
   * read __typename again, plus the playerId and an optional localized description.
   */
  val Data = model<Presence.Data>(key("ngpPlayers", model<Presence.NgpPlayer>(typeName,
    spread("NGPPlayer", model<Presence.OnNGPPlayer>(key("id", StringAdapter), key("presence", model<Presence.Presence>(key("status", enumOf<PresenceStatus>().nullable()),
      key("activeAt", NullableAnyAdapter), key("app", model<Presence.App>(key("type", enumOf<AppType>().nullable()), key("title", NullableStringAdapter)).nullableObj()),
      key("isPlayingSameGame", NullableBooleanAdapter)).nullableObj()))),
    spread("NGPPlayerNotFoundError", model<Presence.OnNGPPlayerNotFoundError>(typeName, key("playerId", StringAdapter),
      key("localizedDescription", model<Presence.LocalizedDescription>(key("value", NullableStringAdapter)).nullableObj()))),
    spread("NGPPlayerLookupError", model<Presence.OnNGPPlayerLookupError>(typeName, key("playerId", StringAdapter),
      key("localizedDescription", model<Presence.LocalizedDescription1>(key("value", NullableStringAdapter)).nullableObj())))).obj(true).list().nullable()))
}

object NgpPlayersPresenceVariables {
  /**
   * Unlike the other variable writers here, this one takes customScalarAdapters before value, so
   * callers must pass the arguments in that order.
   */
  fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Presence) = writeInputs(writer, "userIds" to value.userIds)
}

object NgpPlayersSocialQueryVariablesAdapter {
  /**
   * Writes the same userIds variable as the presence query.
   */
  fun serializeVariables(writer: JsonWriter, value: Players, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "userIds" to value.userIds)
}

object NgpFriendshipInvitationsSentQueryAdapter {
  /**
   * ngpCurrentPlayer may be null, and its fragment is spread with null as the type name.
   * friendshipSentInvitations is a non-null list of buffered invitations. Each invitation has a
   * non-null createdAt read by AnyAdapter and a receiver parsed through the shared playerFields
   * adapter.
   */
  val Data = model<Sent.Data>(key("ngpCurrentPlayer", model<Sent.NgpCurrentPlayer>(typeName, spread(null, model<Sent.OnNGPCurrentPlayer>(key("id", StringAdapter),
    key("friendshipSentInvitations", model<Sent.FriendshipSentInvitation>(key("createdAt", AnyAdapter),
      key("receiver", model<Sent.Receiver>(typeName, spread(null, playerFields)).obj(true))).obj(true).list())))).nullableObj()))
}
