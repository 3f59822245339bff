/*
 * Asks the server to vend a player authorization code through a GraphQL mutation that takes no
 * arguments, and turns the reply into typed objects. document() supplies the mutation text, while
 * adapter() and rootField() let Apollo parse the response into Data. Data holds a non-null result
 * made of a __typename and two nullable branches. The success branch carries the code, and the
 * error branch carries an optional description. Because there are no variables, no variables are
 * written, and equality depends on the class alone.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpVendPlayerAuthorizationCodeMutationAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpVendPlayerAuthorizationCodeSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationRootType

class NgpVendPlayerAuthorizationCodeMutation : Mutation<NgpVendPlayerAuthorizationCodeMutation.Data> {
  override fun id(): String = "d2b7c9c6-68c2-4497-b368-0556ed8886b2"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "NgpVendPlayerAuthorizationCode"

  /**
   * The body is empty because the mutation declares no variables, so the writer receives nothing.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
  }

  /**
   * obj() wraps the data adapter so the response's data object is read into Data.
   */
  override fun adapter(): Adapter<Data> =
    NgpVendPlayerAuthorizationCodeMutationAdapter.NgpVendPlayerAuthorizationCodeDataAdapter.obj()

  /**
   * Gives Apollo the response shape: data of the mutation root type, with the selections object
   * listing the fields read below it.
   */
  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = MutationRootType.type
    )
      .selections(NgpVendPlayerAuthorizationCodeSelections.rootSelections)
      .build()
  }

  override fun equals(other: Any?): Boolean {
    // There are no fields to compare, so any two instances of this class are equal and anything
    // else, including null, is not.
    if (other == null || other::class != this::class) return false
    return true
  }

  override fun hashCode(): Int {
    // Every instance returns the same class-based hash, which keeps hashCode consistent with the
    // class-only equals.
    return this::class.hashCode()
  }

  /**
   * Success branch, matching the inline fragment on NGPVendPlayerAuthorizationCodeSuccess; code is
   * non-null.
   */
  class OnNGPVendPlayerAuthorizationCodeSuccess(
    val code: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPVendPlayerAuthorizationCodeSuccess) return false
      if (code != other.code) return false

      return true
    }

    override fun hashCode(): Int {
      return code.hashCode()
    }

    override fun toString(): String = "OnNGPVendPlayerAuthorizationCodeSuccess(code=$code)"
  }

  /**
   * Error branch, matching the fragment on NGPVendPlayerAuthorizationCodeError; description may be
   * null, and hashCode then returns 0.
   */
  class OnNGPVendPlayerAuthorizationCodeError(
    val description: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPVendPlayerAuthorizationCodeError) return false
      if (description != other.description) return false

      return true
    }

    override fun hashCode(): Int {
      return description?.hashCode() ?: 0
    }

    override fun toString(): String = "OnNGPVendPlayerAuthorizationCodeError(description=$description)"
  }

  /**
   * __typename names the concrete result type, and each branch field holds the data for its inline
   * fragment.
   */
  class NgpVendPlayerAuthorizationCode(
    val __typename: String,
    val onNGPVendPlayerAuthorizationCodeSuccess: OnNGPVendPlayerAuthorizationCodeSuccess?,
    val onNGPVendPlayerAuthorizationCodeError: OnNGPVendPlayerAuthorizationCodeError?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpVendPlayerAuthorizationCode) return false
      if (__typename != other.__typename) return false
      if (onNGPVendPlayerAuthorizationCodeSuccess != other.onNGPVendPlayerAuthorizationCodeSuccess) return false
      if (onNGPVendPlayerAuthorizationCodeError != other.onNGPVendPlayerAuthorizationCodeError) return false

      return true
    }

    override fun hashCode(): Int {
      // With both branches null, the hash works out to 961 times the __typename hash: h becomes
      // 31h and then 961h, each step adding 0.
      var result = __typename.hashCode()
      result = 31 * result + (onNGPVendPlayerAuthorizationCodeSuccess?.hashCode() ?: 0)
      result = 31 * result + (onNGPVendPlayerAuthorizationCodeError?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "NgpVendPlayerAuthorizationCode(__typename=$__typename, onNGPVendPlayerAuthorizationCodeSuccess=$onNGPVendPlayerAuthorizationCodeSuccess, onNGPVendPlayerAuthorizationCodeError=$onNGPVendPlayerAuthorizationCodeError)"
  }

  /**
   * Unlike the query's Data, this field is non-null, so Data always holds a result object.
   */
  class Data(
    val ngpVendPlayerAuthorizationCode: NgpVendPlayerAuthorizationCode
  ) : Mutation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (ngpVendPlayerAuthorizationCode != other.ngpVendPlayerAuthorizationCode) return false

      return true
    }

    override fun hashCode(): Int {
      return ngpVendPlayerAuthorizationCode.hashCode()
    }

    override fun toString(): String = "Data(ngpVendPlayerAuthorizationCode=$ngpVendPlayerAuthorizationCode)"
  }

  companion object {
    /**
     * The text selects __typename with inline fragments, reading code from the success type and
     * description from the error type.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation NgpVendPlayerAuthorizationCode { ngpVendPlayerAuthorizationCode { __typename ... on NGPVendPlayerAuthorizationCodeSuccess { code } ... on NGPVendPlayerAuthorizationCodeError { description } } }"
  }
}
