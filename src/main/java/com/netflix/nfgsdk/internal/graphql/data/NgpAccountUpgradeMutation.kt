/*
 * Describes one GraphQL mutation that asks the server to upgrade an account, given signup options
 * and an optional locale. The Apollo runtime reads id, name and document to build the request, and
 * calls serializeVariables to write options and locale as its variables. It decodes the reply
 * through the response adapter into Data. Data holds an NgpAccountUpgrade whose SignupFlowState
 * fragment carries the resulting flow key, mode and error. rootField gives the same selection tree
 * as a structure rooted at the mutation type rather than as text.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpAccountUpgradeMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpAccountUpgradeMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpAccountUpgradeMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupOptions

/**
 * options backs the required $options variable; locale backs the nullable $locale, which the
 * document passes to every localized value it selects.
 */
data class NgpAccountUpgradeMutation(
  val options: NGPSignupOptions,
  val locale: String?
) : Mutation<NgpAccountUpgradeMutation.Data> {
  /**
   * Returns a fixed identifier string that is the same for every instance, whatever the variables
   * are.
   */
  override fun id(): String {
    return "da76b9dc-12d0-4e8f-be27-bf5aad0410b7"
  }

  override fun document(): String {
    return OPERATION_DOCUMENT
  }

  override fun name(): String {
    return "NgpAccountUpgrade"
  }

  /**
   * Hands writing to the variables adapter, which reads the values from this instance;
   * withDefaults is not passed along.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
    NgpAccountUpgradeMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the data adapter so it reads a whole JSON object into Data.
   */
  override fun adapter(): Adapter<Data> = NgpAccountUpgradeMutationResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(NgpAccountUpgradeMutationSelections.root()
  ).build()

  /**
   * ngpAccountUpgrade is null when the response carries no value for that field.
   */
  data class Data(
    val ngpAccountUpgrade: NgpAccountUpgrade?
  ) : Mutation.Data {
    companion object {
      @Deprecated("Experimental")
      const val CLASS_VERSION: Int = 8
    }
  }

  /**
   * Matches the selection `__typename ...signupFlowState`: both are non-null, so decoding expects
   * the fragment's fields to be present.
   */
  data class NgpAccountUpgrade(
    val __typename: String,
    val signupFlowState: SignupFlowState
  ) {

    companion object {
      const val CLASS_VERSION: Int = 8
    }
  }

  companion object {
    /**
     * A getter, so every read builds a new string. The mutation comes first, followed by the
     * locValue, textInputConfig, consentFields, locFormattedValue, modeFields and signupFlowState
     * fragments it depends on. locFormattedValue asks for HTML, and each inline branch of
     * modeFields fills only the fields of that mode.
     */
    val OPERATION_DOCUMENT: String
      get() = buildString {
        append("mutation NgpAccountUpgrade(\$options: NGPSignupOptions!, \$locale: String) { ngpAccountUpgrade(options: \$options) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: \$locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: \$locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }")
      }
  }
}
