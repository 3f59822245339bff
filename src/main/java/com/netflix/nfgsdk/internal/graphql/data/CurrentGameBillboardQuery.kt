/*
 * Describes one GraphQL query that fetches the current platform game's id, unified entity id and
 * one artwork asset chosen by caller-supplied ArtworkParams, along with gateway request details.
 * The Apollo runtime calls id, document and name to identify the operation. It calls
 * serializeVariables to write the single params variable, then uses adapter and rootField to
 * decode the JSON reply into the nested Data classes. Equality and hashing depend only on the
 * params.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.CurrentGameBillboardQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.CurrentGameBillboardQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.CurrentGameBillboardQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.ArtworkParams
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType
import java.io.IOException

public class CurrentGameBillboardQuery(
  public val imageParamsForAnimatedGameBillboard: ArtworkParams,
) : Query<CurrentGameBillboardQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    // The withDefaultValues flag is not forwarded; the variables adapter receives only the writer,
    // this query and the scalar adapters.
    CurrentGameBillboardQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the Data adapter so that it reads a JSON object into the Data tree declared below.
   */
  public override fun adapter(): Adapter<Data> = CurrentGameBillboardQuery_ResponseAdapter.Data.obj()

  /**
   * The root field is named data and typed as the Query type, with its sub-selections taken from
   * the selections delegate.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = QueryType.type,
    ).selections(
      selections = CurrentGameBillboardQuerySelections.root()
    ).build()

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CurrentGameBillboardQuery) {
      return false
    }
    // Only the params decide equality, as in hashCode, so equal params give equal queries with
    // equal hashes.
    return imageParamsForAnimatedGameBillboard == other.imageParamsForAnimatedGameBillboard
  }

  public override fun hashCode(): Int {
    val result = imageParamsForAnimatedGameBillboard.hashCode()
    return result
  }

  public override fun toString(): String =
      "CurrentGameBillboardQuery(imageParamsForAnimatedGameBillboard=$imageParamsForAnimatedGameBillboard)"

  /**
   * Both top-level fields are nullable, so a reply may carry request details with no game, or a
   * game with no details.
   */
  public data class Data(
    public val ngpCurrentPlatformGame: NgpCurrentPlatformGame?,
    public val gatewayRequestDetails: GatewayRequestDetails?,
  ) : Query.Data

  public data class NgpCurrentPlatformGame(
    public val game: Game?,
  )

  public data class Game(
    public val gameId: Int,
    public val unifiedEntityId: String,
    public val heroImageAsset: HeroImageAsset?,
  )

  /**
   * Holds the artwork selected as artwork(params:) and aliased heroImageAsset in the document; url
   * and key may each be null.
   */
  public data class HeroImageAsset(
    public val url: String?,
    public val key: String?,
  )

  /**
   * __typename is always selected here and is non-null, while requestId may be absent.
   */
  public data class GatewayRequestDetails(
    public val __typename: String,
    public val requestId: String?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "39aa6b91-ff3b-453e-b780-1a8e1343d690"

    public const val OPERATION_NAME: String = "currentGameBillboard"

    /**
     * A getter builds the text on each access instead of storing a constant. The escaped dollar
     * signs keep the literal variable name that artwork(params:) reads.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query currentGameBillboard(\$imageParamsForAnimatedGameBillboard: ArtworkParams!) { ngpCurrentPlatformGame { game { gameId unifiedEntityId heroImageAsset: artwork(params: \$imageParamsForAnimatedGameBillboard) { url key } } } gatewayRequestDetails { __typename requestId } }"
  }
}
