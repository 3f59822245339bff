/*
 * Describes a GraphQL query for the Apollo runtime that looks up one player by an NGPPlayerInput
 * handle. Apollo calls serializeVariables to write the handle through
 * NgpPlayerByHandleQueryVariablesAdapter and sends OPERATION_DOCUMENT or OPERATION_ID. It then
 * reads the JSON reply into Data through the adapter from adapter(), using the selection tree from
 * rootField. The reply is polymorphic: NgpPlayer carries the server's __typename plus one nullable
 * slot per possible concrete type.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.c.InterfaceProxyHelper
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayerByHandleQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.FriendshipFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpPlayerByHandleQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPlayerInput
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/** Fetch player information by handle */
public data class NgpPlayerByHandleQuery(
  val handle: NGPPlayerInput,
) : Query<NgpPlayerByHandleQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    NgpPlayerByHandleQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * Parsing goes through InterfaceProxyHelper.DataAdapter, which obj() wraps as an object adapter
   * producing the Data shape declared below.
   */
  override fun adapter(): Adapter<Data> = InterfaceProxyHelper.DataAdapter.obj()

  /**
   * The root is a field named data of the schema's query type, and its children come from
   * NgpPlayerByHandleQuerySelections.
   */
  override fun rootField(): CompiledField {
    val builder = CompiledField.Builder(
        name = "data", type =
            QueryType
                .type,
    )
    return builder.selections(NgpPlayerByHandleQuerySelections.root())
      .build()
  }

  public data class Data(
    public val ngpPlayer: NgpPlayer?,
  ) : Query.Data

  /**
   * A result has a single concrete type, so at most one of the three On* properties is filled, and
   * __typename picks it; a type outside these three leaves all of them null.
   */
  public data class NgpPlayer(
    public val __typename: String,
    public val onNGPPlayer: OnNGPPlayer?,
    public val onNGPPlayerNotFoundError: OnNGPPlayerNotFoundError?,
    public val onNGPPlayerLookupError: OnNGPPlayerLookupError?,
  )

  /**
   * Each fragment property holds the fields of the matching named fragment in OPERATION_DOCUMENT,
   * all read from the same player object.
   */
  public data class OnNGPPlayer(
    public val __typename: String,
    public val playerFields: PlayerFields,
    public val presenceFields: PresenceFields,
    public val friendshipFields: FriendshipFields,
    public val socialEvidenceFields: SocialEvidenceFields,
    public val blockFields: BlockFields,
)

  public data class LocalizedDescription(
    public val `value`: String?,
  )

  public data class OnNGPPlayerNotFoundError(
    public val __typename: String,
    public val playerId: String,
    public val localizedDescription: LocalizedDescription?,
  )

  /**
   * This has the same shape as LocalizedDescription but is a separate class for the lookup-error
   * branch, and the suffix only avoids a name clash.
   */
  public data class LocalizedDescription1(
    public val `value`: String?,
  )

  public data class OnNGPPlayerLookupError(
    public val __typename: String,
    public val playerId: String,
    public val localizedDescription: LocalizedDescription1?,
  )

  public companion object {
    public const val OPERATION_ID: String = "4ea6d487-d06d-4ddf-872b-620f738595e7"

    /**
     * The string is rebuilt on each read. ${'$'} emits a literal dollar sign, so the GraphQL
     * variable $handle is not taken as Kotlin interpolation. The five fragments follow the
     * operation, and profileIcon is always requested at size SQUARE_320.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query NgpPlayerByHandle(${'$'}handle: NGPPlayerInput!) { ngpPlayer(input: ${'$'}handle) { __typename ... on NGPPlayer { __typename ...playerFields ...presenceFields ...friendshipFields ...socialEvidenceFields ...blockFields } ... on NGPPlayerNotFoundError { __typename playerId localizedDescription { value } } ... on NGPPlayerLookupError { __typename playerId localizedDescription { value } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }  fragment presenceFields on NGPPlayer { presence { status app { game { gameId title } } activeAt } }  fragment friendshipFields on NGPPlayer { friendship { status } }  fragment socialEvidenceFields on NGPPlayer { socialEvidence { type } }  fragment blockFields on NGPPlayer { block { status createdAt } }"

    public const val OPERATION_NAME: String = "NgpPlayerByHandle"
  }
}
