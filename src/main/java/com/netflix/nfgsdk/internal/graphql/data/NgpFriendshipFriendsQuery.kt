/*
 * Defines a GraphQL query with no variables that fetches the current player's friendships, each
 * with createdAt and readAt values and the friend's player and presence fragment data. Apollo
 * calls id, document and name to identify and send the operation. It calls adapter to parse the
 * response JSON into the nested Data classes. rootField ties the selection tree to the Query type.
 * Equality depends on class alone, so any two instances are interchangeable.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipFriendsQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.PresenceFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpFriendshipFriendsQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public class NgpFriendshipFriendsQuery : Query<NgpFriendshipFriendsQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  /**
   * The operation document declares no variables, so this body is empty and the writer is left
   * untouched.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
  }

  public override fun adapter(): Adapter<Data> = NgpFriendshipFriendsQueryResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(NgpFriendshipFriendsQuerySelections.root())
      .build()

  /**
   * The query holds no state, so any two instances of this class compare equal, and hashCode below
   * uses the class hash to stay consistent with that.
   */
  public override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  public override fun hashCode(): Int = this::class.hashCode()

  public data class Data(
    public val ngpCurrentPlayer: NgpCurrentPlayer?,
  ) : Query.Data

  /**
   * Pairs __typename with the fields selected through the inline fragment on NGPCurrentPlayer.
   * That fragment object is non-null here.
   */
  public data class NgpCurrentPlayer(
    public val `__typename`: String,
    public val onNGPCurrentPlayer: OnNGPCurrentPlayer,
  )

  public data class OnNGPCurrentPlayer(
    public val id: String,
    public val friendships: List<Friendship>,
  )

  /**
   * createdAt is non-null while readAt may be null. Both are typed Any, so callers must cast or
   * inspect them before use.
   */
  public data class Friendship(
    public val createdAt: Any,
    public val readAt: Any?,
    public val player: Player,
  )

  /**
   * The friend's data comes from two named fragments in the document, and each is parsed into its
   * own object.
   */
  public data class Player(
    public val `__typename`: String,
    public val playerFields: PlayerFields,
    public val presenceFields: PresenceFields,
  )

  public companion object {
    public const val OPERATION_ID: String = "b0fd3c23-aaf7-4318-b2e0-e8ee906fda08"

    public const val OPERATION_NAME: String = "NgpFriendshipFriends"

    /**
     * The fragment definitions for playerFields and presenceFields follow the query text in one
     * string. The query spreads them, so they must be sent together with it.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query NgpFriendshipFriends { ngpCurrentPlayer { __typename ... on NGPCurrentPlayer { id friendships { createdAt readAt player { __typename ...playerFields ...presenceFields } } } } }\u0020\u0020fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }\u0020\u0020fragment presenceFields on NGPPlayer { presence { status app { game { gameId title } } activeAt } }"
  }
}
