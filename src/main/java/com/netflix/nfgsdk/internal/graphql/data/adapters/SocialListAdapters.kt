/*
 * Reads the player-blocks and remove-friend responses, writes the remove-friend variables, and
 * defines the social-evidence and block fragments for other documents to spread. Every reader is a
 * model tree, so each part fills one constructor parameter of its class, in order.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.CpuMetricsCollector as Blocks
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipRemoveFriendMutation as Remove
import com.netflix.nfgsdk.internal.graphql.data.adapter.playerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.type.BlockStatus
import com.netflix.nfgsdk.internal.graphql.data.type.EvidenceType

/** NgpPlayerPrivacyBlocks' response. */
object Request {
  /**
   * The current player may be null and spreads on NGPCurrentPlayer; blocks is a required list of
   * required entries, each with a createdAt read by AnyAdapter as any JSON value and a required
   * player that spreads playerFields.
   */
  val Data = model<Blocks.Data>(key("ngpCurrentPlayer", model<Blocks.NgpCurrentPlayer>(typeName,
    spread("NGPCurrentPlayer", model<Blocks.OnNGPCurrentPlayer>(key("id", StringAdapter), key("blocks", model<Blocks.Block>(
      key("createdAt", AnyAdapter), key("player", model<Blocks.Player>(typeName, spread(null, playerFields)).obj(true))).obj(true).list())))).nullableObj()))
}

/**
 * The socialEvidence list may be null, but every entry in it is required, and an unknown evidence
 * type reads as UNKNOWN__.
 */
internal val socialEvidenceFields = model<SocialEvidenceFields>(key("socialEvidence",
  model<SocialEvidenceFields.SocialEvidence>(key("type", enumOf<EvidenceType>())).obj(true).list().nullable()))

/**
 * block may be null, and its createdAt goes through NullableAnyAdapter, unlike the non-null
 * AnyAdapter used by the blocks query.
 */
internal val blockFields = model<BlockFields>(key("block", model<BlockFields.Block>(key("status", enumOf<BlockStatus>()), key("createdAt", NullableAnyAdapter)).nullableObj()))

object NgpFriendshipRemoveFriendResponseAdapter {
  private val description = key("description", NullableStringAdapter)
  // The removeFriend payload goes through obj(true) rather than nullableObj; the two error spreads
  // share a single description part.
  val Data = model<Remove.Data>(key("ngpFriendship_removeFriend", model<Remove.NgpFriendship_removeFriend>(typeName,
    spread("NGPFriendship_RemoveFriendSuccess", model<Remove.OnNGPFriendship_RemoveFriendSuccess>(key("playerId", NullableStringAdapter))),
    spread("NGPFriendship_FriendshipNotFoundError", model<Remove.OnNGPFriendship_FriendshipNotFoundError>(description)),
    spread("NGPFriendship_RemoveFriendError", model<Remove.OnNGPFriendship_RemoveFriendError>(description))).obj(true)))
}

object NgpFriendshipRemoveFriendVariablesAdapter {
  /**
   * The input object goes through plain, so it is written as a map of its fields, without any that
   * are absent Optionals.
   */
  fun serialize(writer: JsonWriter, value: Remove, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "input" to value.input)
}
