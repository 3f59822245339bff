/*
 * Describes one GraphQL mutation for an Apollo client that continues a signup flow identified by
 * flowKey, with an optional locale that the query's fragments use to pick localized text. The
 * client takes the operation id, name and document from the companion constants and writes flowKey
 * and locale through the variables adapter. It parses the reply with the response adapter into
 * Data, whose single nullable field carries a typename and the shared signupFlowState fragment.
 * rootField describes the same selection tree against the mutation root type, and two instances
 * with equal flowKey and locale are equal and hash alike.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSignupReturningAccountContinueMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSignupReturningAccountContinueMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpSignupReturningAccountContinueMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/**
 * flowKey is required, matching String! in the document; locale may be null, matching the nullable
 * $locale variable.
 */
public class NgpSignupReturningAccountContinueMutation(
  public val flowKey: String,
  public val locale: String?,
) : Mutation<NgpSignupReturningAccountContinueMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Builds the root as "data" of the mutation type, using the selection set from
   * NgpSignupReturningAccountContinueMutationSelections.root; a new CompiledField is built on each
   * call.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(
    selections = NgpSignupReturningAccountContinueMutationSelections.root
  ).build()

  /**
   * obj() wraps the Data field adapter so that it reads and writes the enclosing JSON object; a
   * new wrapper is made on every call.
   */
  override fun adapter(): Adapter<Data> = NgpSignupReturningAccountContinueMutation_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Variable writing is handed to the variables adapter, which gets this instance so that it can
    // read flowKey and locale.
    NgpSignupReturningAccountContinueMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * Equality depends only on the two constructor values, so two separately built mutations with
   * the same flowKey and locale compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is NgpSignupReturningAccountContinueMutation) return false

    if (flowKey != other.flowKey) return false
    if (locale != other.locale) return false

    return true
  }

  override fun hashCode(): Int {
    var __result = flowKey.hashCode()
    // Kotlin's hashCode on a nullable receiver gives 0 for null, so with locale null the result is
    // 31 * flowKey.hashCode() + 0.
    __result = 31 * __result + locale.hashCode()
    return __result
  }

  override fun toString(): String = "NgpSignupReturningAccountContinueMutation(flowKey=$flowKey, locale=$locale)"

  /**
   * Composite object for "data"
   */
  public data class Data(
    public val ngpSignupReturningAccountContinue: NgpSignupReturningAccountContinue?,
  ) : Mutation.Data

  /**
   * __typename names the concrete type returned by the server, and signupFlowState holds the
   * fields that the document spreads in through ...signupFlowState.
   */
  public data class NgpSignupReturningAccountContinue(
    public val __typename: String,
    public val signupFlowState: SignupFlowState,
  )

  public companion object {
    /**
     * Fixed operation identifier returned by id().
     */
    public const val OPERATION_ID: String = "f823471e-9f0f-4e82-8bfc-5ca9094bd532"

    /**
     * The getter returns the same literal each time. The mutation fixes isTrialOnly to true, so
     * only flowKey and locale vary. $locale reaches every value(locale:) selection through the
     * locValue and locFormattedValue fragments, and the second of these also asks for HTML format.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation NgpSignupReturningAccountContinue(\$flowKey: String!, \$locale: String) { ngpSignupReturningAccountContinue(flowKey: \$flowKey, isTrialOnly: true) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: \$locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: \$locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"

    /**
     * Same name as the one declared after the mutation keyword in OPERATION_DOCUMENT; name()
     * returns it.
     */
    public const val OPERATION_NAME: String = "NgpSignupReturningAccountContinue"
  }
}
