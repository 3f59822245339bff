/*
 * Defines a GraphQL query with no variables that fetches the current player's received friendship
 * invitations. Each invitation carries its timestamps and the sender's player, presence,
 * social-evidence and block fragments. The runtime sends document() with id() and reads
 * rootField() as the selection tree. It parses the reply through adapter() into Data, which nests
 * NgpCurrentPlayer, OnNGPCurrentPlayer, the list of FriendshipReceivedInvitation and finally
 * Sender.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.c.MetricsAdapters
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpFriendshipInvitationsReceivedQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public class NgpFriendshipInvitationsReceivedQuery : Query<NgpFriendshipInvitationsReceivedQuery.Data> {
  /**
   * Constant identifier paired with this exact document text.
   */
  public override fun id(): String = "d94192ee-594b-49f1-a35f-97cc748d592e"

  public override fun document(): String = queryText()

  public override fun name(): String = "NgpFriendshipInvitationsReceived"

  /**
   * The root field is named "data" and typed as the Query type, with child selections from the
   * generated selections object, so the runtime gets the response shape without parsing queryText.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(NgpFriendshipInvitationsReceivedQuerySelections.root
  ).build()

  /**
   * The body is empty because the document declares no variables, so nothing is written and
   * withDefaultValues has no effect.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
  }

  /**
   * Parsing goes through MetricsAdapters.DataAdapter, wrapped by obj() so it is applied as an
   * object adapter to the JSON object.
   */
  public override fun adapter(): Adapter<Data> = MetricsAdapters.DataAdapter.obj()

  // The query has no variables, so any two instances of this class are equal.
  public override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

  /**
   * The hash depends only on the class, which matches equals, so all instances hash alike.
   */
  public override fun hashCode(): Int = this::class.hashCode()

  /**
   * ngpCurrentPlayer is nullable here and comes back null when the server returns null for that
   * field.
   */
  public data class Data(
    public val ngpCurrentPlayer: NgpCurrentPlayer?,
  ) : Query.Data

  /**
   * __typename holds the concrete server type, while onNGPCurrentPlayer is non-nullable, so the
   * inline fragment's fields must be present for parsing to yield this object.
   */
  public data class NgpCurrentPlayer(
    public val __typename: String,
    public val onNGPCurrentPlayer: OnNGPCurrentPlayer,
  )

  public data class OnNGPCurrentPlayer(
    public val id: String,
    public val friendshipReceivedInvitations: List<FriendshipReceivedInvitation>,
  )

  /**
   * createdAt and readAt are custom scalars typed as Any; only readAt may be null.
   */
  public data class FriendshipReceivedInvitation(
    public val createdAt: Any,
    public val readAt: Any?,
    public val sender: Sender,
  )

  /**
   * Each of the four non-null fragment fields is read from the same sender object, one for each
   * named fragment spread in queryText.
   */
  public data class Sender(
    public val __typename: String,
    public val playerFields: PlayerFields,
    public val presenceFields: PresenceFields,
    public val socialEvidenceFields: SocialEvidenceFields,
    public val blockFields: BlockFields,
  )

  public companion object {
    // Minified GraphQL document sent to the server for this operation.
    public fun queryText(): String = "query NgpFriendshipInvitationsReceived { ngpCurrentPlayer { __typename ... on NGPCurrentPlayer { id friendshipReceivedInvitations { createdAt readAt sender { __typename ...playerFields ...presenceFields ...socialEvidenceFields ...blockFields } } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }  fragment presenceFields on NGPPlayer { presence { status app { game { gameId title } } activeAt } }  fragment socialEvidenceFields on NGPPlayer { socialEvidence { type } }  fragment blockFields on NGPPlayer { block { status createdAt } }"
  }
}
