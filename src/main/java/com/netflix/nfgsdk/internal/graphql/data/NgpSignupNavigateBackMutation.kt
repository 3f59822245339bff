/*
 * Builds the GraphQL mutation that moves a signup flow back one step, for the flow named by
 * flowKey, and tells Apollo how to send it and parse the reply. The class itself is the request:
 * the variables adapter writes its two properties as variables, and id, document and name return
 * the fixed operation text kept in the companion object. On the reply, the response adapter fills
 * Data, whose nested object holds the __typename and the shared SignupFlowState fragment.
 * rootField gives the selection tree that Apollo's normalized cache uses. flowKey must be set,
 * while locale may be null.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupNavigateBackResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpSignupNavigateBackVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

/**
 * Equality and hashing come from the two constructor properties, so two mutations with the same
 * flowKey and locale compare equal.
 */
data class NgpSignupNavigateBackMutation(
    
    val flowKey: String,
    val locale: String?,
) : Mutation<NgpSignupNavigateBackMutation.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Writes flowKey and locale through the generated variables adapter, which reads them from
     * this instance.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
        NgpSignupNavigateBackVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * obj() wraps the Data adapter so it reads a JSON object, and the response adapter decides how
     * the nullable ngpSignupNavigateBack field and its fragment are parsed.
     */
    override fun adapter(): Adapter<Data> = NgpSignupNavigateBackResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = com.apollographql.apollo.api.CompiledField.Builder(
        "data",
        com.netflix.nfgsdk.internal.graphql.data.type.MutationRootType.type
    )
    .selections(com.netflix.nfgsdk.internal.graphql.data.delegates.NgpSignupNavigateBackSelections.root())
    .build()

    companion object {
        const val OPERATION_ID: String = "68e75d73-1575-4e85-9b25-d49b87215914"

        // locale is declared here but not passed to ngpSignupNavigateBack itself. Only the
        // locValue and locFormattedValue fragments read it, so a null locale reaches every
        // localized value in the returned state.
        const val OPERATION_DOCUMENT: String =
                "mutation NgpSignupNavigateBack(${'$'}flowKey: String!, ${'$'}locale: String) { ngpSignupNavigateBack(flowKey: ${'$'}flowKey) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"

        const val OPERATION_NAME: String = "NgpSignupNavigateBack"
    }

    /**
     * ngpSignupNavigateBack is nullable, so callers must check for null before they read the flow
     * state.
     */
    data class Data(
        val ngpSignupNavigateBack: NgpSignupNavigateBack?,
    ) : Mutation.Data

    data class NgpSignupNavigateBack(
        val __typename: String,
        val signupFlowState: SignupFlowState,
    )
}
