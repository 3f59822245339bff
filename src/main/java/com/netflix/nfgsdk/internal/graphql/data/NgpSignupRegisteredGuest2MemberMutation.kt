/*
 * Builds the GraphQL mutation that asks the server to turn the registered guest into the current
 * member and return the resulting signup flow state. The class carries only a nullable locale,
 * which the variables adapter writes as the single variable; id, document and name return the
 * fixed operation text kept in the companion object. The response adapter turns the reply into
 * Data, whose nested object holds the __typename and the shared SignupFlowState fragment.
 * rootField supplies the selection tree for the mutation root. No flow key is sent, because the
 * server field takes only an options object.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupRegisteredGuest2MemberResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupRegisteredGuest2MemberVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

/**
 * locale is the only property, so two instances with the same locale are equal, and this includes
 * the case where both are null.
 */
data class NgpSignupRegisteredGuest2MemberMutation(
    val locale: String?,
) : Mutation<NgpSignupRegisteredGuest2MemberMutation.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Writes the locale variable through the generated variables adapter, which reads it from this
     * instance.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
        NgpSignupRegisteredGuest2MemberVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * The response adapter parses the nullable ngpRegisteredGuestToCurrentMember field into Data,
     * and obj() adapts it for reading a JSON object.
     */
    override fun adapter(): Adapter<Data> = NgpSignupRegisteredGuest2MemberResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = com.apollographql.apollo.api.CompiledField.Builder(
        "data",
        com.netflix.nfgsdk.internal.graphql.data.type.MutationRootType.type
    )
    .selections(com.netflix.nfgsdk.internal.graphql.data.delegates.NgpSignupRegisteredGuest2MemberSelections.root())
    .build()

    companion object {
        const val OPERATION_ID: String = "4ea6ba9e-88b0-41d7-8fe3-3157a520a836"

        // locale is used in two places. It goes inside the options input object of
        // ngpRegisteredGuestToCurrentMember, and the locValue and locFormattedValue fragments also
        // read it. One value therefore drives both the server call and every localized string in
        // the returned state.
        const val OPERATION_DOCUMENT: String =
                "mutation NgpSignupRegisteredGuest2Member(${'$'}locale: String) { ngpRegisteredGuestToCurrentMember(options: { locale: ${'$'}locale } ) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"

        const val OPERATION_NAME: String = "NgpSignupRegisteredGuest2Member"
    }

    /**
     * The result field is nullable, so callers must check for null before reading signupFlowState.
     */
    data class Data(
        val ngpRegisteredGuestToCurrentMember: NgpRegisteredGuestToCurrentMember?,
    ) : Mutation.Data

    data class NgpRegisteredGuestToCurrentMember(
        val __typename: String,
        val signupFlowState: SignupFlowState,
    )
}
