/*
 * Builds the login GraphQL mutation, which sends LoginCredentials and an optional reCAPTCHA result
 * and receives a union-typed result modelled by the nested classes. Apollo builds the request from
 * operationDocument() and serializeVariables(), then decodes the reply through adapter() into
 * Data. NgpLogin's __typename names the concrete result type. The three inline-fragment fields
 * mirror the LoginSuccess, LoginFailure and NGPSignupRequired branches of the document, carrying
 * the account, the failure cause and message, or the signup flow state. profileIconSize and locale
 * are not arguments of ngpLogin; they are used only inside fragments of the document.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.c.DeviceBatteryMetricsCollector1
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLoginMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpLoginMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.AcquisitionRecaptchaResult
import com.netflix.nfgsdk.internal.graphql.data.type.LoginCredentials
import com.netflix.nfgsdk.internal.graphql.data.type.LoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.MutationRoot
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize

data class NgpLoginMutation(
    val credentials: LoginCredentials,
    val recaptchaResult: AcquisitionRecaptchaResult?,
    val profileIconSize: ProfileIconSize,
    val locale: String?
) : Mutation<NgpLoginMutation.Data> {
    /**
     * Fixed operation identifier, returned alongside the document text.
     */
    override fun id(): String = "d05e64e2-c4aa-439f-b5cd-a2f8cd03d3b6"

    /**
     * The response adapter comes from DeviceBatteryMetricsCollector1.NgpLoginAdapter, wrapped with
     * obj() so it decodes the Data object.
     */
    override fun adapter(): Adapter<Data> = DeviceBatteryMetricsCollector1.NgpLoginAdapter.obj()

    /**
     * The root is typed as MutationRoot, so the selections are walked from the mutation type
     * rather than the query type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = MutationRoot.type
    ).selections(
        selections = NgpLoginMutationSelections.root
    ).build()

    override fun name(): String = "NgpLogin"

    override fun document(): String = operationDocument()

    /**
     * Delegates to the variables adapter, passing this instance, whose properties supply the
     * operation's variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) = NgpLoginMutationVariablesAdapter.serializeVariables(
        writer,
        this,
        customScalarAdapters,
    )

    /**
     * Fields not selected for the returned type come back as null, so check __typename or non-null
     * before reading a branch.
     */
    data class NgpLogin(
        val __typename: String,
        val onLoginSuccess: OnLoginSuccess?,
        val onLoginFailure: OnLoginFailure?,
        val onNGPSignupRequired: OnNGPSignupRequired?
    )

    /**
     * ngpLogin is nullable, so the Data object can hold no login result at all.
     */
    data class Data(val ngpLogin: NgpLogin?) : Mutation.Data

    /**
     * In the document, cause is requested with supportsPasswordNotSet: true, and message is a
     * nested object whose value may itself be null.
     */
    data class OnLoginFailure(
        val cause: LoginFailureCause,
        val message: Message?,
        val __typename: String
    )

    /**
     * flowState may be null even when the signup-required branch is returned.
     */
    data class OnNGPSignupRequired(val flowState: FlowState?)

    data class OnLoginSuccess(val account: Account)

    data class Message(val value: String?)

    /**
     * Holds the shared accountFields fragment, keeping the same account shape wherever that
     * fragment is used.
     */
    data class Account(val __typename: String, val accountFields: AccountFields)

    /**
     * Holds the signupFlowState fragment, which carries the flow key, the current mode and an
     * optional error alert.
     */
    data class FlowState(val __typename: String, val signupFlowState: SignupFlowState)
    companion object {
        /**
         * The document appends every fragment it references. $profileIconSize sets the size passed
         * to each profile icon image. $locale sets the language of locValue, and of
         * locFormattedValue, which also asks for HTML format. So both variables must be sent even
         * though ngpLogin takes neither.
         */
        fun operationDocument(): String =
            "mutation NgpLogin(${'$'}credentials: LoginCredentials!, ${'$'}recaptchaResult: AcquisitionRecaptchaResult, ${'$'}profileIconSize: ProfileIconSize!, ${'$'}locale: String) { ngpLogin(credentials: ${'$'}credentials, recaptchaResult: ${'$'}recaptchaResult) { __typename ... on LoginSuccess { account { __typename ...accountFields } } ... on LoginFailure { cause(supportsPasswordNotSet: true) message { value } __typename } ... on NGPSignupRequired { flowState { __typename ...signupFlowState } } } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage icon { image(size: ${'$'}profileIconSize) { url } } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } ngpPlayer { preferredLanguageForGame defaultLanguageForGame } }  fragment accountFields on Account { ownerGuid isNonMember profiles { __typename ...profileFields } membershipStatus }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"
    }
}
