/*
 * Builds an Apollo GraphQL mutation that sends one SSO token and reads back either a renewed token
 * or a reason it was not renewed. The object supplies the operation id, name and document text. It
 * hands variable writing to NgpRenewSSOTokenVariableWriter and response parsing to
 * NgpRenewSSOTokenAdapters, which fill the nested Data classes. The result is modelled as
 * __typename plus one nullable field for each inline fragment in the query.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpRenewSSOTokenAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpRenewSSOTokenVariableWriter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpRenewSSOTokenSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.SSOTokenNotRenewedReason

class NgpRenewSSOTokenMutation(
  val ssoToken: String,
) : Mutation<NgpRenewSSOTokenMutation.Data> {
  /**
   * Fixed operation id returned as is; it is not computed from the query text here.
   */
  override fun id(): String = "8a700d3e-e3c3-4841-9acd-5d5f782427da"

  override fun document(): String  = query()

  override fun name(): String = "NgpRenewSSOToken"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // withDefaultValues is not passed on; the writer gets only the JSON writer, this mutation and
    // the scalar adapters.
    NgpRenewSSOTokenVariableWriter.write(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpRenewSSOTokenAdapters.DataAdapter.obj()

  override fun rootField(): CompiledField {
    // The root field is named "data" and typed as the schema's mutation type, with its selections
    // taken from NgpRenewSSOTokenSelections.
    return CompiledField.Builder("data", MutationType.type)
          .selections(NgpRenewSSOTokenSelections.rootSelections())
          .build()
  }

  /**
   * Equality depends only on ssoToken, so two mutations with the same token are equal and also
   * share a hash code.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is NgpRenewSSOTokenMutation) {
      return false
    }
    if (ssoToken != other.ssoToken) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return ssoToken.hashCode()
  }

  override fun toString(): String = "NgpRenewSSOTokenMutation(ssoToken=$ssoToken)"

  data class Data(
    val renewSSOToken: RenewSSOToken?,
  ) : Mutation.Data

  /**
   * __typename names the concrete result type, and the two nullable fields correspond to the two
   * "... on" branches of query().
   */
  data class RenewSSOToken(
    val __typename: String,
    val onSSOTokenRenewed: OnSSOTokenRenewed?,
    val onSSOTokenNotRenewed: OnSSOTokenNotRenewed?,
  )

  data class OnSSOTokenRenewed(
    val ssoToken: String,
  )

  data class OnSSOTokenNotRenewed(
    val reason: SSOTokenNotRenewedReason?,
  )

  /**
   * ${'$'} emits a literal dollar sign, so the string keeps GraphQL variable syntax such as
   * $ssoToken.
   */
  companion object {
    /**
     * The query document as a String.
     */
    fun query(): String = "mutation NgpRenewSSOToken(${'$'}ssoToken: String!) { renewSSOToken(ssoToken: ${'$'}ssoToken) { __typename ... on SSOTokenRenewed { ssoToken } ... on SSOTokenNotRenewed { reason } } }"
  }
}
