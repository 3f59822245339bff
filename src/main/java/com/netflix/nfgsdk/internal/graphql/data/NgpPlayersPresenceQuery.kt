/*
 * Describes a GraphQL query that looks up presence for several player IDs in one request. The
 * client sends the Document text with the userIds variable written by NgpPlayersPresenceVariables,
 * and NgpPlayersPresenceAdapters parses the reply into Data, a list of NgpPlayer entries. Each
 * entry carries its __typename and three nullable branches, one per inline fragment: a found
 * player with presence, a not-found error or a lookup error.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayersPresenceAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayersPresenceVariables
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpPlayersPresenceSelections
import com.netflix.nfgsdk.internal.graphql.data.type.AppType
import com.netflix.nfgsdk.internal.graphql.data.type.PresenceStatus
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * userIds fills the $userIds variable, declared [ID!]!, so neither the list nor any element may be
 * null; the server receives it as the playerIds argument.
 */
data class NgpPlayersPresenceQuery(
    val userIds: List<String>
) : Query<NgpPlayersPresenceQuery.Data> {
  override fun adapter(): Adapter<Data> = NgpPlayersPresenceAdapters.Data.obj()


  override fun document(): String =
      Document.text()

  /**
   * The identifier is fixed for this query text and does not change with userIds.
   */
  override fun id(): String =
      "49dd24d8-9c25-42c1-8fea-756e7873c3ec"

  override fun name(): String = "NgpPlayersPresence"

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = QueryType.type
  ).selections(
      selections = NgpPlayersPresenceSelections.selections
  ).build()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) = NgpPlayersPresenceVariables.serialize(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = this
  )

  companion object Document {
    // Both error fragments select the same fields, including a repeated __typename, which gives
    // two classes of identical shape, LocalizedDescription and LocalizedDescription1.
    fun text(): String =
        "query NgpPlayersPresence(\$userIds: [ID!]!) { ngpPlayers(playerIds: \$userIds) { __typename ... on NGPPlayer { id presence { status activeAt app { type title } isPlayingSameGame } } ... on NGPPlayerNotFoundError { __typename playerId localizedDescription { value } } ... on NGPPlayerLookupError { __typename playerId localizedDescription { value } } } }"
  }

  /**
   * @param status Presence of the player
   * @param activeAt Time at which the player was active
   * @param app App that the player is using
   * @param isPlayingSameGame If the player is playing the same game as the requesting
   * player
   */
  data class Presence(
    val status: PresenceStatus?,
    val activeAt: Any?,
    val app: App?,
    val isPlayingSameGame: Boolean?,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * @param value Description string
   */
  data class LocalizedDescription1(
    val value: String?,
  )

  /**
   * @param value Description string
   */
  data class LocalizedDescription(
    val value: String?,
  )

  data class OnNGPPlayerLookupError(
    val __typename: String,
    val playerId: String,
    val localizedDescription: LocalizedDescription1?,
  )

  data class OnNGPPlayerNotFoundError(
    val __typename: String,
    val playerId: String,
    val localizedDescription: LocalizedDescription?,
  )

  /**
   * @param presence Presence of the player
   */
  data class OnNGPPlayer(
    val id: String,
    val presence: Presence?,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * Which branch applies follows __typename: for example, an entry typed NGPPlayerNotFoundError
   * matches only the second fragment, so its playerId and description arrive in
   * onNGPPlayerNotFoundError.
   */
  data class NgpPlayer(
    val __typename: String,
    val onNGPPlayer: OnNGPPlayer?,
    val onNGPPlayerNotFoundError: OnNGPPlayerNotFoundError?,
    val onNGPPlayerLookupError: OnNGPPlayerLookupError?,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * @param type App type
   * @param title App title
   */
  data class App(
    val type: AppType?,
    val title: String?,
  )

  /**
   * ngpPlayers is nullable as a whole, and per-player errors arrive inside its entries rather than
   * as a missing list.
   */
  data class Data(
    val ngpPlayers: List<NgpPlayer>?,
  ) : Query.Data {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }
}
