/*
 * Builds the Apollo mutation that sends NGPSignupOptions and an optional locale, and gets back the
 * signup flow state for the registration screens. Apollo calls serializeVariables to write the two
 * constructor values through MutationSerializer and sends OPERATION_DOCUMENT. It then reads the
 * response with MutationAdapters.DataAdapter, which yields Data, whose ngpSignupInit holds a
 * SignupFlowState fragment. The selections in rootField and the document text describe the same
 * response shape, so a change to one needs the same change to the other.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.MutationAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapter.MutationSerializer
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.selections.MutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationSchema
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupOptions

data class NgpRegistrationConfigurationMutation(
  val options: NGPSignupOptions,
  val locale: String?,
) : Mutation<NgpRegistrationConfigurationMutation.Data> {
  /**
   * Fixed operation identifier that Apollo can send for persisted operations; it is tied to the
   * exact text of OPERATION_DOCUMENT.
   */
  override fun id(): String = "13db40ac-1ed4-4685-9a03-e77de269594e"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "NgpRegistrationConfiguration"

  /**
   * Gives MutationSerializer the whole instance, so both options and locale are read from this
   * data class's own fields.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    MutationSerializer.serialize(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the generated data adapter so that it reads Data as a JSON object.
   */
  override fun adapter(): Adapter<Data> = MutationAdapters.DataAdapter.obj()

  /**
   * The root is named data and typed by MutationSchema.type, and MutationSelections.rootField
   * lists the fields below it that the response is read against.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationSchema.type)
      .selections(MutationSelections.rootField)
      .build()

  /**
   * ngpSignupInit is nullable, so a response whose ngpSignupInit is null still parses and yields a
   * Data holding null.
   */
  data class Data(
    val ngpSignupInit: NgpSignupInit?,
  ) : Mutation.Data {
    public companion object {
      /**
       * Data and NgpSignupInit each declare the same TYPE_ID value.
       */
      public const val TYPE_ID: Int = 8
    }
  }

  /**
   * __typename is requested next to the fragment spread and kept here, and signupFlowState is
   * non-null, so it is always present when ngpSignupInit is present.
   */
  data class NgpSignupInit(
    val __typename: String,
    val signupFlowState: SignupFlowState,
  ) {
    public companion object {
      public const val TYPE_ID: Int = 8
    }
  }

  public companion object {
    /**
     * The GraphQL document sent to the server for this operation.
     */
    public val OPERATION_DOCUMENT: String =
        "mutation NgpRegistrationConfiguration(${'$'}options: NGPSignupOptions!, ${'$'}locale: String) { ngpSignupInit(options: ${'$'}options) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"
  }
}
