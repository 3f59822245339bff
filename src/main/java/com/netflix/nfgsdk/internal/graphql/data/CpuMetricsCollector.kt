/*
 * Defines a GraphQL query with no variables that fetches the current player's privacy blocks, each
 * with its creation time and the blocked player's shared player fields. The Apollo runtime sends
 * the operation using id(), document() and name(). It parses the JSON response with adapter() into
 * the nested chain Data, NgpCurrentPlayer, OnNGPCurrentPlayer, Block and Player. rootField()
 * describes the same selection tree for the normalized cache. Each response class holds its fields
 * as vals and compares field by field, so two parsed responses with equal content are equal and
 * hash alike.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.Request
import com.netflix.nfgsdk.internal.graphql.data.delegates.PlayerPrivacyBlocksSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.ExtLogger
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRoot

class CpuMetricsCollector : Query<CpuMetricsCollector.Data> {
  companion object {
    /**
     * Returned by id(), so the runtime can identify this operation without sending the whole
     * document text.
     */
    const val OPERATION_ID: String =
        "e8a43778-732f-44f7-b5ef-5a4a03559858"

    /**
     * Blocks are selected only inside the NGPCurrentPlayer type condition. The playerFields
     * fragment becomes the ExtLogger value on Player, and its profileIcon yields either a url or
     * an error message depending on the concrete type the server returns.
     */
    val OPERATION_DOCUMENT: String =
        "query NgpPlayerPrivacyBlocks { ngpCurrentPlayer { __typename ... on NGPCurrentPlayer { id blocks { createdAt player { __typename ...playerFields } } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }"

    const val OPERATION_NAME: String = "NgpPlayerPrivacyBlocks"
  }

  // The query has no variables, so every instance is equal to every other one.
  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

  /**
   * Hashing the class rather than any field keeps hashCode consistent with equals, since every
   * instance of this query hashes to the same value.
   */
  override fun hashCode(): Int = this::class.hashCode()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Left empty because the document declares no variables, so nothing is written whether or not
   * withDefaultValues is set.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
  }

  /**
   * obj() wraps the field adapter so that it reads and writes a whole JSON object rather than bare
   * fields.
   */
  override fun adapter(): Adapter<Data> = Request.Data.obj()

  /**
   * The root is named "data" and typed as the query root, and its selections mirror the document
   * so that cached records line up with the parsed fields.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryRoot.type
  ).selections(
    PlayerPrivacyBlocksSelections.root
  ).build()

  /**
   * ngpCurrentPlayer is nullable, so a null value from the server still parses into a Data object.
   */
  class Data(
    val ngpCurrentPlayer: NgpCurrentPlayer?,
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (this.ngpCurrentPlayer != other.ngpCurrentPlayer) return false

      return true
    }

    // Kotlin's nullable hashCode extension returns 0 when ngpCurrentPlayer is null, so this call
    // cannot throw.
    override fun hashCode(): Int = ngpCurrentPlayer.hashCode()

    override fun toString(): String =
        "Data(ngpCurrentPlayer=$ngpCurrentPlayer)"
  }

  /**
   * onNGPCurrentPlayer is non-null here, so this class always carries the inline-fragment fields
   * next to the runtime __typename.
   */
  class NgpCurrentPlayer(
    val __typename: String,
    val onNGPCurrentPlayer: OnNGPCurrentPlayer,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpCurrentPlayer) return false

      if (this.__typename != other.__typename) return false
      if (this.onNGPCurrentPlayer != other.onNGPCurrentPlayer) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Combines the two hashes the usual way, for example 31 * typenameHash + fragmentHash, so
      // swapping the two values changes the result.
      result = 31 * result + onNGPCurrentPlayer.hashCode()
      return result
    }

    override fun toString(): String =
        "NgpCurrentPlayer(__typename=$__typename, onNGPCurrentPlayer=$onNGPCurrentPlayer)"
  }

  /**
   * List equality compares elements in order, so the same blocks in a different order are not
   * equal.
   */
  class OnNGPCurrentPlayer(
    val id: String,
    val blocks: List<Block>,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPCurrentPlayer) return false

      if (this.id != other.id) return false
      if (this.blocks != other.blocks) return false

      return true
    }

    override fun hashCode(): Int {
      var result = id.hashCode()
      result = 31 * result + blocks.hashCode()
      return result
    }

    override fun toString(): String =
        "OnNGPCurrentPlayer(id=$id, blocks=$blocks)"
  }

  /**
   * createdAt is typed Any, so equality and hashing here depend on whatever object the adapter
   * produced for that scalar.
   */
  class Block(
    val createdAt: Any,
    val player: Player,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Block) return false

      if (this.createdAt != other.createdAt) return false
      if (this.player != other.player) return false

      return true
    }

    override fun hashCode(): Int {
      var result = createdAt.hashCode()
      result = 31 * result + player.hashCode()
      return result
    }

    override fun toString(): String =
        "Block(createdAt=$createdAt, player=$player)"
  }

  /**
   * The fragment's fields are kept whole in playerFields, so code that reads fragments can take
   * them without going through this class.
   */
  class Player(
    val __typename: String,
    val playerFields: ExtLogger,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Player) return false

      if (this.__typename != other.__typename) return false
      if (this.playerFields != other.playerFields) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + playerFields.hashCode()
      return result
    }

    override fun toString(): String =
        "Player(__typename=$__typename, playerFields=$playerFields)"
  }
}
