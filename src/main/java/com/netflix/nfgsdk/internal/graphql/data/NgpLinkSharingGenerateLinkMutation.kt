/*
 * Defines a GraphQL mutation that asks the server to generate a link from an
 * NGPLinks_GenerateLinkInput, and models the typed reply. The Apollo runtime identifies the
 * operation through id, name and document, writes the input as the $input variable through
 * serializeVariables, and turns the JSON reply into Data through the adapter from adapter(). The
 * reply has one polymorphic field. Its __typename names the concrete result type, and the response
 * adapter fills the on… property whose type condition matches that name, leaving the others null.
 * Callers therefore check which of the success, size-limit or link-error properties is non-null to
 * learn the outcome.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLinkSharingGenerateLinkMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLinkSharingGenerateLinkMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpLinkSharingGenerateLinkMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPLinks_GenerateLinkInput

/**
 * The input is this operation's only state. It is sent as the non-null $input variable that
 * OPERATION_DOCUMENT declares.
 */
public class NgpLinkSharingGenerateLinkMutation(
  public val `input`: NGPLinks_GenerateLinkInput,
) : Mutation<NgpLinkSharingGenerateLinkMutation.Data> {
  /**
   * A fixed identifier for the operation, the same for every instance whatever the input.
   */
  public override fun id(): String = "c1c80013-b1ba-40e6-a9f0-2350a74b73ec"

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = "NgpLinkSharingGenerateLink"

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpLinkSharingGenerateLinkMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the Data object adapter so that it reads a JSON object; every parsed reply reaches
   * callers through this adapter.
   */
  public override fun adapter(): Adapter<Data> = NgpLinkSharingGenerateLinkMutation_ResponseAdapter.Data.obj()

  /**
   * Builds the compiled root field, named "data" and typed as the schema's mutation type, with its
   * child selections taken from the shared selection tree rather than parsed from the document
   * text.
   */
  public override fun rootField(): CompiledField {
    val builder = CompiledField.Builder(
      "data",
      MutationType.type
    ).selections(
      NgpLinkSharingGenerateLinkMutationSelections.root
    )
    return builder.build()
  }

  /**
   * Equality depends only on input, so two mutations built from equal inputs are equal and,
   * through hashCode below, hash alike.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NgpLinkSharingGenerateLinkMutation) return false
    if (this.`input` != other.`input`) return false
    return true
  }

  public override fun hashCode(): Int = `input`.hashCode()

  public override fun toString(): String = "NgpLinkSharingGenerateLinkMutation(input=$input)"

  /**
   * Holds the single top-level field. It is non-null, so a reply without ngpLinks_generateLink
   * cannot produce a Data.
   */
  public data class Data(
    public val ngpLinks_generateLink: NgpLinks_generateLink,
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (this.ngpLinks_generateLink != other.ngpLinks_generateLink) return false
      return true
    }

    public override fun hashCode(): Int = ngpLinks_generateLink.hashCode()

    public override fun toString(): String = "Data(ngpLinks_generateLink=$ngpLinks_generateLink)"
  }

  /**
   * __typename is always present, while each fragment property is nullable because only the
   * matching one is filled.
   */
  public data class NgpLinks_generateLink(
    public val __typename: String,
    public val onNGPLinks_GenerateLinkSuccess: OnNGPLinks_GenerateLinkSuccess?,
    public val onNGPLinks_PayloadSizeLimitExceededError: OnNGPLinks_PayloadSizeLimitExceededError?,
    public val onNGPLinks_LinkError: OnNGPLinks_LinkError?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpLinks_generateLink) return false
      if (this.__typename != other.__typename) return false
      if (this.onNGPLinks_GenerateLinkSuccess != other.onNGPLinks_GenerateLinkSuccess) return false
      if (this.onNGPLinks_PayloadSizeLimitExceededError !=
          other.onNGPLinks_PayloadSizeLimitExceededError) return false
      if (this.onNGPLinks_LinkError != other.onNGPLinks_LinkError) return false
      return true
    }

    /**
     * Folds the fields with multiplier 31, and a null fragment adds 0. For example, with only the
     * success fragment set, the result is 29791·h(__typename) + 961·h(success).
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (onNGPLinks_GenerateLinkSuccess?.hashCode() ?: 0)
      result = 31 * result + (onNGPLinks_PayloadSizeLimitExceededError?.hashCode() ?: 0)
      result = 31 * result + (onNGPLinks_LinkError?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "NgpLinks_generateLink(__typename=$__typename, onNGPLinks_GenerateLinkSuccess=$onNGPLinks_GenerateLinkSuccess, onNGPLinks_PayloadSizeLimitExceededError=$onNGPLinks_PayloadSizeLimitExceededError, onNGPLinks_LinkError=$onNGPLinks_LinkError)"
  }

  /**
   * Present only on success. The link itself is non-null, so a success reply must carry one.
   */
  public data class OnNGPLinks_GenerateLinkSuccess(
    public val link: Link,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPLinks_GenerateLinkSuccess) return false
      if (this.link != other.link) return false
      return true
    }

    public override fun hashCode(): Int = link.hashCode()

    public override fun toString(): String = "OnNGPLinks_GenerateLinkSuccess(link=$link)"
  }

  /**
   * url is kept exactly as the server returned it.
   */
  public data class Link(
    public val url: String,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Link) return false
      if (this.url != other.url) return false
      return true
    }

    public override fun hashCode(): Int = url.hashCode()

    public override fun toString(): String = "Link(url=$url)"
  }

  /**
   * developerMessage may be null. The hashCode below uses Kotlin's nullable hashCode, which gives
   * 0 for null.
   */
  public data class OnNGPLinks_PayloadSizeLimitExceededError(
    public val developerMessage: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPLinks_PayloadSizeLimitExceededError) return false
      if (this.developerMessage != other.developerMessage) return false
      return true
    }

    public override fun hashCode(): Int = developerMessage.hashCode()

    public override fun toString(): String = "OnNGPLinks_PayloadSizeLimitExceededError(developerMessage=$developerMessage)"
  }

  /**
   * Has the same shape as the size-limit error but is a separate class, so the two never compare
   * equal, even when their messages match.
   */
  public data class OnNGPLinks_LinkError(
    public val developerMessage: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPLinks_LinkError) return false
      if (this.developerMessage != other.developerMessage) return false
      return true
    }

    public override fun hashCode(): Int = developerMessage.hashCode()

    public override fun toString(): String = "OnNGPLinks_LinkError(developerMessage=$developerMessage)"
  }

  public companion object {
    /**
     * Every call returns the same text. Selecting __typename lets the response adapter choose
     * among the three inline fragments.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation NgpLinkSharingGenerateLink(\$input: NGPLinks_GenerateLinkInput!) { ngpLinks_generateLink(input: \$input) { __typename ... on NGPLinks_GenerateLinkSuccess { link { url } } ... on NGPLinks_PayloadSizeLimitExceededError { developerMessage } ... on NGPLinks_LinkError { developerMessage } } }"
  }
}
