/*
 * Describes a GraphQL mutation that creates a guest account and returns the resulting signup flow
 * state and, when present, the account. The two constructor values become the $profileIconSize and
 * $locale variables. The variables adapter writes them, OPERATION_DOCUMENT references them, and
 * the response adapter builds Data from the reply. Because these values shape the request,
 * equals(), hashCode() and toString() all use both of them.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.SignupCreateGuestAccountMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.SignupCreateGuestAccountMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.MutationRootSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.MutationSchema
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize
import java.io.IOException

/**
 * profileIconSize is required by the document ($profileIconSize: ProfileIconSize!) and sets the
 * icon image size in profileFields. locale is optional and feeds both the options input and every
 * value(locale:) lookup in the localized-string fragments.
 */
class SignupCreateGuestAccountMutation(
  public val profileIconSize: ProfileIconSize,
  public val locale: String?
) : Mutation<SignupCreateGuestAccountMutation.Data> {
  override fun id(): String = "911fc582-e38f-4906-8e59-d838167bb0b2"

  override fun name(): String = "NgpSignupCreateGuestAccount"

  override fun document(): String = OPERATION_DOCUMENT

  override fun adapter(): Adapter<Data> = SignupCreateGuestAccountMutation_ResponseAdapter.Data.obj()

  @Throws(IOException::class)
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Delegates writing of both variables to the generated variables adapter, which reads them
    // from this instance.
    SignupCreateGuestAccountMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun rootField(): CompiledField {
    // The root field is named "data", typed by MutationSchema, and carries
    // MutationRootSelections.root, so it describes the same selection as OPERATION_DOCUMENT.
    return CompiledField.Builder(
      name = "data",
      type = MutationSchema.type
    ).selections(MutationRootSelections.root).build()
  }

  /**
   * Two mutations are equal only if both the icon size and the locale match; a null locale equals
   * only another null locale.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignupCreateGuestAccountMutation) return false
    if (profileIconSize != other.profileIconSize) return false
    if (locale != other.locale) return false
    return true
  }

  override fun hashCode(): Int {
    // Combines the fields with a multiplier of 31, and a null locale adds 0. For example, with
    // locale null the result is profileIconSize.hashCode() * 31.
    var __result = profileIconSize.hashCode()
    __result = 31 * __result + (locale?.hashCode() ?: 0)
    return __result
  }

  /**
   * Lists both variables, so two mutations that differ only by locale print differently.
   */
  override fun toString(): String =
      "NgpSignupCreateGuestAccountMutation(profileIconSize=$profileIconSize, locale=$locale)"

  /**
   * ngpSignupGuestAccount is nullable, so callers must handle a reply with no payload.
   */
  data class Data(
    val ngpSignupGuestAccount: NgpSignupGuestAccount?,
  ) : Mutation.Data

  /**
   * Within the payload, account may be null while signupFlowState is always present, carrying the
   * flow key, the current mode and any error.
   */
  data class NgpSignupGuestAccount(
    val __typename: String,
    val account: Account?,
    val signupFlowState: SignupFlowState,
  )

  /**
   * accountFields is built from the accountFields fragment: owner GUID, non-member flag, profiles
   * and membership status.
   */
  data class Account(
    val __typename: String,
    val accountFields: AccountFields,
  )

  companion object {
    /**
     * The document carries every fragment the selection uses, from signupFlowState and
     * accountFields down to locValue. modeFields selects different fields for each signup mode
     * subtype, so which members of the mode object are set depends on its __typename.
     */
    val OPERATION_DOCUMENT: String =
        "mutation NgpSignupCreateGuestAccount(\$profileIconSize: ProfileIconSize!, \$locale: String) { ngpSignupGuestAccount(options: { locale: \$locale } ) { __typename ...signupFlowState account { __typename ...accountFields } } }  fragment locValue on LocalizedString { value(locale: \$locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: \$locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage icon { image(size: \$profileIconSize) { url } } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } ngpPlayer { preferredLanguageForGame defaultLanguageForGame } }  fragment accountFields on Account { ownerGuid isNonMember profiles { __typename ...profileFields } membershipStatus }"
  }
}
