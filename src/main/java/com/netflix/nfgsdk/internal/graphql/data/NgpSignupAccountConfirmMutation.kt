/*
 * Describes one GraphQL mutation for the Apollo Kotlin runtime: it carries the four operation
 * variables, supplies the document text, and gives Apollo the adapters that write the variables
 * and read the reply. A caller builds an instance and hands it to Apollo. Apollo encodes the
 * variables through serializeVariables and sends the operation. It then parses the reply through
 * adapter() into the nested Data, NgpSignupAccountConfirm and Account classes. The text in text(),
 * the compiled selections and the response adapter all describe the same shape, so a change to one
 * must be matched in the others.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupAccountConfirmMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupAccountConfirmMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpSignupAccountConfirmMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize

/**
 * Only flowKey and fields are passed to the mutation field itself. profileIconSize and locale are
 * consumed inside fragments of the document, so they change the shape of the returned data, not
 * the request.
 */
data class NgpSignupAccountConfirmMutation(
    val flowKey: String,
    val fields: NGPSignupAccountConfirmInputFields?,
    val profileIconSize: ProfileIconSize,
    val locale: String?
) : Mutation<NgpSignupAccountConfirmMutation.Data> {

    override fun id() : String {
        // A constant that does not depend on the variables, so every instance of this operation
        // returns the same identifier.
        return "faac23c6-f023-4b2c-ac74-09d06772ea3e"
    }
    override fun adapter(): Adapter<Data> {
        // obj() wraps the generated Data adapter as an object adapter, which reads the top-level
        // JSON object of the reply.
        return NgpSignupAccountConfirmMutationResponseAdapter.Data.obj()
    }

    /**
     * Rebuilds the document from the companion's text() on each call rather than storing it.
     */
    override fun document(): String = text()

    override fun name(): String = "NgpSignupAccountConfirm"

    /**
     * Delegates to the generated variables adapter, which reads this instance's properties. The
     * withDefaultValues flag is not forwarded.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean): Unit = NgpSignupAccountConfirmMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)

    /**
     * Gives Apollo a compiled description of the selection set rooted at the mutation type, so it
     * must mirror the fields requested in text().
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = MutationType.type
    ).selections(NgpSignupAccountConfirmMutationSelections.root())
        .build()

    /**
     * The field is nullable, so a reply can parse successfully while carrying no mutation result.
     */
    data class Data(
        val ngpSignupAccountConfirm: NgpSignupAccountConfirm?
    ) : Mutation.Data

    /**
     * account may be null, but signupFlowState is always present, so callers can read the flow
     * state even when no account comes back.
     */
    data class NgpSignupAccountConfirm(
        val __typename: String,
        val account: Account?,
        val signupFlowState: SignupFlowState
    )

    /**
     * __typename is requested explicitly in the document beside the accountFields fragment, which
     * is why it appears here.
     */
    data class Account(
        val __typename: String,
        val accountFields: AccountFields
    )

    companion object {
        fun text(): String {
            // ${'$'} yields a literal dollar sign, which keeps Kotlin from treating $flowKey and
            // the other variables as string templates. Fragment definitions follow the operation,
            // each prefixed by a space. signupFlowState pulls in modeFields, which in turn uses
            // locValue, locFormattedValue, textInputConfig and consentFields. accountFields pulls
            // in profileFields, which is the only place $profileIconSize is used. $locale reaches
            // the reply only through locValue and locFormattedValue.
            return "mutation NgpSignupAccountConfirm(" +
                    "${'$'}flowKey: String!, " +
                    "${'$'}fields: NGPSignupAccountConfirmInputFields, " +
                    "${'$'}profileIconSize: ProfileIconSize!, " +
                    "${'$'}locale: String) { " +
                    "ngpSignupAccountConfirm(flowKey: ${'$'}flowKey, fields: ${'$'}fields) { " +
                    "__typename ...signupFlowState " +
                    "account { " +
                    "__typename ...accountFields " +
                    "} " +
                    "} " +
                    "} " +
                    " fragment locValue on LocalizedString { value(locale: ${'$'}locale) } " +
                    " fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value } " +
                    " fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked } " +
                    " fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) } " +
                    " fragment modeFields on NGPSignupMode { __typename " +
                    "... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } " +
                    "email { __typename ...textInputConfig } password { __typename ...textInputConfig } " +
                    "consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } " +
                    "} " +
                    "... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } " +
                    "... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } " +
                    "... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } " +
                    "... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } " +
                    "primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } " +
                    "accept { label { __typename ...locValue } } } " +
                    "... on NGPSignupCopyLinkMode { " +
                    "title { __typename ...locValue } description { __typename ...locValue } " +
                    "planFeatures { icon description { __typename ...locValue } } " +
                    "copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } } " +
                    " fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } " +
                    "error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } " +
                    "secondaryAction { label { __typename ...locValue } } } } } " +
                    " fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage icon { image(size: ${'$'}profileIconSize) { url } } " +
                    "publicIdentity { handle { fullHandle } } " +
                    "publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { " +
                    "handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } " +
                    "... on FeatureUnavailable { reason } } ngpPlayer { preferredLanguageForGame defaultLanguageForGame } } " +
                    " fragment accountFields on Account { ownerGuid isNonMember profiles { __typename ...profileFields } membershipStatus }"
        }

    }

}
