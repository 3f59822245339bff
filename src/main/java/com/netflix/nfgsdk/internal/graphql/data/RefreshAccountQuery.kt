/*
 * Defines a GraphQL query that fetches the account and its profiles through the accountFields and
 * profileFields fragments, with one required variable. That variable, profileIconSize, sets the
 * size argument of each profile icon image. serializeVariables writes the variable into the
 * request, and adapter() parses the reply into Data and Account. equals, hashCode and toString are
 * built on the variable, so queries with different sizes are treated as different.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.RefreshAccountQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.RefreshAccountQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.selections.RefreshAccountQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public class RefreshAccountQuery(profileIconSize: ProfileIconSize) : Query<RefreshAccountQuery.Data> {
  /**
   * This is the only variable, and serializeVariables, equals, hashCode and toString all read it.
   */
  public val profileIconSize: ProfileIconSize = profileIconSize

  public override fun id(): String = "dc65a331-4c47-4eae-8586-3ad293232654"

  public override fun document(): String = queryText()

  public override fun name(): String = "RefreshAccount"

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(RefreshAccountQuerySelections.root
  ).build()

  /**
   * Writing is delegated to the generated variables adapter, which receives this query instance;
   * withDefaultValues is not forwarded.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    RefreshAccountQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * The reply is parsed by the generated response adapter, wrapped by obj() as an object adapter.
   */
  public override fun adapter(): Adapter<Data> = RefreshAccountQueryResponseAdapter.Data.obj()

  @Suppress("REDUNDANT_MODIFIER", "USELESS_IS_CHECK")
  public override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other is RefreshAccountQuery -> {
      profileIconSize === other.profileIconSize
        }
    else -> false
  }

  /**
   * The hash comes from the variable alone, so queries that equals matches on profileIconSize hash
   * alike.
   */
  public override fun hashCode(): Int = profileIconSize.hashCode()

  public override fun toString(): String = "RefreshAccountQuery(profileIconSize=${profileIconSize})"

  /**
   * account is null when the server returns null for it.
   */
  public data class Data(
    public val account: Account?,
  ) : Query.Data

  public data class Account(
    public val __typename: String,
    public val accountFields: AccountFields,
  )

  /**
   * In queryText, ${'$'} emits a literal dollar sign, so the server receives $profileIconSize as a
   * variable reference rather than Kotlin substituting a value.
   */
  public companion object {
    // Minified GraphQL document sent to the server for this operation.
    public fun queryText(): String = "query RefreshAccount(${'$'}profileIconSize: ProfileIconSize!) { account { __typename ...accountFields } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage icon { image(size: ${'$'}profileIconSize) { url } } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } ngpPlayer { preferredLanguageForGame defaultLanguageForGame } }  fragment accountFields on Account { ownerGuid isNonMember profiles { __typename ...profileFields } membershipStatus }"
  }
}
