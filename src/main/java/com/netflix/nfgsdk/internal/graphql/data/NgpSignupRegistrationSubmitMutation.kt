/*
 * Defines one GraphQL mutation for the Apollo client, which submits signup registration data. The
 * four constructor values become the operation's variables, and the document string is the query
 * text sent to the server. A caller hands an instance to the client. The client builds the request
 * from document(), id() and name(), writes the variables through serializeVariables, and reads the
 * reply with rootField() and adapter(). The reply holds the submit result, which carries its
 * typename and the signupFlowState fragment: the flow key, the next signup mode and an optional
 * error with alert text.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSignupRegistrationSubmitMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSignupRegistrationSubmitMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpSignupRegistrationSubmitMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields

/**
 * flowKey, fields and isTrialOnly are non-null because the document declares them with !, while
 * locale is declared without ! and so may be null. As a data class, two instances with equal
 * values compare equal.
 */
data class NgpSignupRegistrationSubmitMutation(
    val flowKey: String,
    val fields: NGPSignupRegistrationInputFields,
    val isTrialOnly: Boolean,
    val locale: String?,
) : Mutation<NgpSignupRegistrationSubmitMutation.Data> {
    /**
     * obj() turns the object adapter for Data into an Adapter<Data> that reads a JSON object, and
     * the client uses it to parse the data payload of the reply.
     */
    override fun adapter(): Adapter<Data> = NgpSignupRegistrationSubmitMutationResponseAdapter.Data.obj()

    override fun document(): String = documentString()

    /**
     * A fixed identifier returned unchanged by every instance, which the client can send alongside
     * or instead of the document text.
     */
    override fun id(): String = "72b15430-69eb-498b-9406-c8b70293537b"

    override fun name(): String = "NgpSignupRegistrationSubmit"

    /**
     * Builds the compiled selection tree rooted at a field named data of the mutation type. The
     * selections object mirrors the fields in the document string, so the two must describe the
     * same shape.
     */
    override fun rootField(): CompiledField {
        val builder = CompiledField.Builder("data", MutationType.type)
        val selections = NgpSignupRegistrationSubmitMutationSelections.root()
        return builder.selections(selections).build()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // Passes this instance to the variables adapter, so the variables written to the JSON
        // object come from the constructor values.
        NgpSignupRegistrationSubmitMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * ngpSignupRegistrationSubmit is nullable, so a reply whose field is null still parses into
     * Data instead of failing.
     */
    data class Data(val ngpSignupRegistrationSubmit: NgpSignupRegistrationSubmit?) : Mutation.Data {
        companion object {
            const val VERSION = 8
        }
    }

    /**
     * __typename holds the concrete server type name. signupFlowState is read from the same JSON
     * object through the fragment rather than from a nested field.
     */
    data class NgpSignupRegistrationSubmit(
        val __typename: String,
        val signupFlowState: SignupFlowState,
    ) {
        companion object {
            const val VERSION = 8
        }
    }

    companion object {
        /**
         * $locale is not an argument of ngpSignupRegistrationSubmit. It reaches the server only
         * through the locValue and locFormattedValue fragments, which request each localized
         * string's value in that locale. Every fragment the operation spreads follows the
         * operation in this string, so the text is complete on its own.
         */
        fun documentString(): String =
            "mutation NgpSignupRegistrationSubmit(${'$'}flowKey: String!, ${'$'}fields: NGPSignupRegistrationInputFields!, ${'$'}isTrialOnly: Boolean!, ${'$'}locale: String) { ngpSignupRegistrationSubmit(flowKey: ${'$'}flowKey, fields: ${'$'}fields, isTrialOnly: ${'$'}isTrialOnly) { __typename ...signupFlowState } }  fragment locValue on LocalizedString { value(locale: ${'$'}locale) }  fragment textInputConfig on AcquisitionTextInputConfiguration { label { value } validationPattern masked minLength maxLength value }  fragment consentFields on AcquisitionConsent { consentKey required label { __typename ...locValue } isPreChecked }  fragment locFormattedValue on LocalizedFormattedString { value(locale: ${'$'}locale, format: HTML) }  fragment modeFields on NGPSignupMode { __typename ... on NGPSignupRegistrationMode { title { __typename ...locValue } description { __typename ...locValue } email { __typename ...textInputConfig } password { __typename ...textInputConfig } consents { __typename ...consentFields } submit { label { __typename ...locValue } } privacyStatementURL footerLines { __typename ...locValue } } ... on NGPSignupOrderConfirmMode { title { __typename ...locValue } } ... on NGPSignupMembershipActiveMode { account { ownerGuid isNonMember } } ... on NGPSignupReturningAccountMode { title { __typename ...locValue } description { __typename ...locFormattedValue } continue { label { __typename ...locValue } } } ... on NGPSignupAccountConfirmMode { title { __typename ...locValue } description { __typename ...locFormattedValue } disclaimer { __typename ...locValue } primaryConsent { __typename ...consentFields } consents { __typename ...consentFields } termsOfUseURL privacyStatementURL footerLines { __typename ...locValue } accept { label { __typename ...locValue } } } ... on NGPSignupCopyLinkMode { title { __typename ...locValue } description { __typename ...locValue } planFeatures { icon description { __typename ...locValue } } copyLinkInstruction { __typename ...locValue } copyLink { __typename ...locValue } deferCopyLink { __typename ...locValue } signOut { __typename ...locValue } } }  fragment signupFlowState on NGPSignupFlowState { flowKey mode { __typename ...modeFields } error { reason alert { title { __typename ...locValue } message { __typename ...locValue } errorCode dismissAction { label { __typename ...locValue } } secondaryAction { label { __typename ...locValue } } } } }"
    }
}
