/*
 * Builds an Apollo GraphQL query that resolves a shared link URL to its context. The server
 * answers with one of three result types. On success the reply carries the link's player, read
 * through the playerFields fragment, and an optional payload string. On a not-found error or a
 * general link error it carries only a developerMessage. NgpLinks_getLinkContext holds one
 * nullable field per inline fragment, so callers check which of them is set, with __typename
 * naming the concrete type. The send, serialize and parse steps follow Apollo's Query contract:
 * document(), id() and name(), then serializeVariables, then adapter().
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLinkSharingGetLinkContextAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLinkSharingGetLinkContextQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpLinkSharingSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public data class NgpLinkSharingGetLinkContextQuery(
  public val url: String,
) : Query<NgpLinkSharingGetLinkContextQuery.Data> {
  /**
   * Parses the response into Data through the generated adapter, and obj() wraps that adapter to
   * read a JSON object.
   */
  public override fun adapter(): Adapter<Data> =
      NgpLinkSharingGetLinkContextAdapter.Data.obj()

  public override fun document(): String = DOCUMENT

  public override fun id(): String = OPERATION_ID

  public override fun name(): String = OPERATION_NAME

  /**
   * Gives the compiled selection tree under the root "data" field, typed as Query, for Apollo's
   * normalized cache.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(NgpLinkSharingSelections.__root).build()

  /**
   * The single url variable is written by the generated variables adapter, and withKeys is not
   * used.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withKeys: Boolean
  ): Unit {
    NgpLinkSharingGetLinkContextQuery_VariablesAdapter.serializeVariables(
      writer, this, customScalarAdapters
    )
  }

  public data class Data(
    public val ngpLinks_getLinkContext: NgpLinks_getLinkContext?,
  ) : Query.Data

  /**
   * Each of the three onNGPLinks_* fields matches one inline fragment in DOCUMENT and is set only
   * for that result type.
   */
  public data class NgpLinks_getLinkContext(
    public val __typename: String,
    public val onNGPLinks_GetLinkContextSuccess: OnNGPLinks_GetLinkContextSuccess?,
    public val onNGPLinks_LinkNotFoundError: OnNGPLinks_LinkNotFoundError?,
    public val onNGPLinks_LinkError: OnNGPLinks_LinkError?,
  )

  public data class OnNGPLinks_GetLinkContextSuccess(
    public val link: Link,
  )

  /**
   * player and payload are both nullable, so a successful lookup can still lack either one.
   */
  public data class Link(
    public val player: Player?,
    public val payload: String?,
  )

  public data class Player(
    public val __typename: String,
    public val playerFields: PlayerFields,
  )

  /**
   * The not-found error and the general link error select the same field but stay separate types,
   * so callers can tell the two cases apart.
   */
  public data class OnNGPLinks_LinkNotFoundError(
    public val developerMessage: String?,
  )

  public data class OnNGPLinks_LinkError(
    public val developerMessage: String?,
  )

  public companion object {
    /**
     * The query text is joined from pieces, and the playerFields fragment is appended because the
     * success branch spreads it. Its profileIcon asks for a 320 square icon and may return either
     * a url or an unavailable-error message.
     */
    public const val DOCUMENT: String = "query NgpLinkSharingGetLinkContext(\$url: String!) " +
            "{ ngpLinks_getLinkContext(url: \$url) { __typename ... " +
            "on NGPLinks_GetLinkContextSuccess { link { player { __typename ...playerFields } payload } } ... on NGPLinks_LinkNotFoundError { developerMessage } ... on NGPLinks_LinkError { developerMessage } } }  " +
            "fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }"

    /**
     * Returned by id() as this operation's identifier, alongside OPERATION_NAME from name().
     */
    public const val OPERATION_ID: String =
        "bf99f578-4c00-486b-8a8a-099f6aa811c3"

    public const val OPERATION_NAME: String = "NgpLinkSharingGetLinkContext"
  }
}
