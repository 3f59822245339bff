package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayersQueryAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayersSocialQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.FriendshipFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpPlayersSocialQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

data class NgpPlayersSocialQuery(
  val userIds: List<String>
) : Query<NgpPlayersSocialQuery.Data> {
  /**
   * Operation id sent alongside or instead of the query text. It must change whenever
   * QUERY_DOCUMENT changes, or the server may resolve a different operation.
   */
  override fun id(): String = "a04eb32f-9633-4c7d-8d34-00d9aaf95c55"

  override fun name(): String = "NgpPlayersSocial"

  override fun document(): String = QUERY_DOCUMENT

  /**
   * These selections must stay in step with QUERY_DOCUMENT.
   */
  override fun rootField(): CompiledField {
    val builder = CompiledField.Builder("data", QueryType.type)
    return builder.selections(NgpPlayersSocialQuerySelections.root()).build()
  }

  /**
   * withDefaultValues goes unused because userIds is required ([ID!]!) and has no default.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    NgpPlayersSocialQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpPlayersQueryAdapters.RootAdapter.obj()

  data class Data(
    val ngpPlayers: List<NgpPlayer>?
  ) : Query.Data {

  }

  /**
   * Each list entry is one of three result types named by __typename. Only the matching on* field
   * is expected to be non-null, so callers must check all three.
   */
  data class NgpPlayer(
    val __typename: String,
    val onNGPPlayer: OnNGPPlayer?,
    val onNGPPlayerNotFoundError: OnNGPPlayerNotFoundError?,
    val onNGPPlayerLookupError: OnNGPPlayerLookupError?
  ) {

  }

  data class OnNGPPlayer(
    val __typename: String,
    val playerFields: PlayerFields,
    val presenceFields: PresenceFields,
    val friendshipFields: FriendshipFields,
    val socialEvidenceFields: SocialEvidenceFields,
    val blockFields: BlockFields
  ) {

  }

  data class OnNGPPlayerNotFoundError(
    val __typename: String,
    val playerId: String,
    val localizedDescription: LocalizedDescription?
  ) {

  }

  data class OnNGPPlayerLookupError(
    val __typename: String,
    val playerId: String,
    val localizedDescription: LocalizedDescription1?
  ) {

  }

  /**
   * LocalizedDescription1 has the same shape but belongs to the lookup-error branch. The two types
   * are not interchangeable.
   */
  data class LocalizedDescription(
    val `value`: String?
  )

  data class LocalizedDescription1(
    val `value`: String?
  )

  companion object {
    /**
     * The query and all five fragments it spreads form one document. Removing a fragment
     * definition while its spread remains makes the whole document invalid.
     */
    val QUERY_DOCUMENT: String
      get() = "query NgpPlayersSocial(\$userIds: [ID!]!) { ngpPlayers(playerIds: \$userIds) { __typename ... on NGPPlayer { __typename ...playerFields ...presenceFields ...friendshipFields ...socialEvidenceFields ...blockFields } ... on NGPPlayerNotFoundError { __typename playerId localizedDescription { value } } ... on NGPPlayerLookupError { __typename playerId localizedDescription { value } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }  fragment presenceFields on NGPPlayer { presence { status app { game { gameId title } } activeAt } }  fragment friendshipFields on NGPPlayer { friendship { status } }  fragment socialEvidenceFields on NGPPlayer { socialEvidence { type } }  fragment blockFields on NGPPlayer { block { status createdAt } }"
  }
}
