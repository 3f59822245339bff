/*
 * Describes a GraphQL query with no variables that fetches the current player's friendship
 * recommendations, each pairing a reason with a player whose fields come from four fragments. The
 * query is identified by id(), name() and OPERATION_DOCUMENT, its response is parsed with the
 * adapter from adapter(), and rootField() ties the selection set to the query schema type. The
 * nested data classes mirror the selection: Data holds a nullable player, whose inline-fragment
 * payload holds the recommendation list.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.PlayerAdapters
import com.netflix.nfgsdk.internal.graphql.data.selections.QueryRootSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.BlockFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SocialEvidenceFields
import com.netflix.nfgsdk.internal.graphql.data.type.QuerySchema
import com.netflix.nfgsdk.internal.graphql.data.type.RecommendationReason

/**
 * Returns the current player's recommended friendships.
 */
class FriendshipRecommendedFriendsQuery() : Query<FriendshipRecommendedFriendsQuery.Data> {
  override fun id(): String = "cc1b253c-0c0a-439d-9c12-0a74e50a992c"

  override fun name(): String = "NgpFriendshipRecommendedFriends"

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * The response is read through PlayerAdapters.CurrentPlayerAdapter wrapped by obj(), so that
   * adapter must produce this class's Data.
   */
  override fun adapter(): Adapter<Data> = PlayerAdapters.CurrentPlayerAdapter.obj()

  // The query has no variables to write.
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
  }

  /**
   * The root field is named "data", typed by QuerySchema, and carries QueryRootSelections.root, so
   * it is the selection description that matches OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = QuerySchema.type
    ).selections(QueryRootSelections.root).build()
  }

  /**
   * With no variables, any two instances are equal, and hashCode() returns the class hash so equal
   * instances hash alike.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    /**
     * Returns the current NGP player.
     */
    public val ngpCurrentPlayer: NgpCurrentPlayer?
  ) : Query.Data

  /**
   * Represents the current NGP player.
   */
  data class NgpCurrentPlayer(
    public val __typename: String,
    public val onNGPCurrentPlayer: OnNGPCurrentPlayer
  )

  /**
   * Holds the fields selected under the `... on NGPCurrentPlayer` inline fragment; the list is
   * non-null but can be empty.
   */
  data class OnNGPCurrentPlayer(
    public val id: String,
    /**
     * Returns the current player's recommended friendships.
     */
    public val friendshipRecommendations: List<FriendshipRecommendation>
  )

  /**
   * Represents a recommended friendship for the current NGP player.
   */
  data class FriendshipRecommendation(
    public val recommendationReason: RecommendationReason,
    public val player: Player
  )

  /**
   * Represents an NGP player.
   */
  data class Player(
    public val __typename: String,
    public val playerFields: PlayerFields,
    public val presenceFields: PresenceFields,
    public val socialEvidenceFields: SocialEvidenceFields,
    public val blockFields: BlockFields
  )

  public companion object {
    /**
     * Profile icons are always requested at SQUARE_320 because the query takes no size variable,
     * and the four fragments appended after the operation fill Player's playerFields,
     * presenceFields, socialEvidenceFields and blockFields.
     */
    public val OPERATION_DOCUMENT: String =
        "query NgpFriendshipRecommendedFriends { ngpCurrentPlayer { __typename ... on NGPCurrentPlayer { id friendshipRecommendations { recommendationReason player { __typename ...playerFields ...presenceFields ...socialEvidenceFields ...blockFields } } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }  fragment presenceFields on NGPPlayer { presence { status app { game { gameId title } } activeAt } }  fragment socialEvidenceFields on NGPPlayer { socialEvidence { type } }  fragment blockFields on NGPPlayer { block { status createdAt } }"
  }
}
