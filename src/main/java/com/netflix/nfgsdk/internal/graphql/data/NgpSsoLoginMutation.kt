/*
 * Defines the single-sign-on login mutation for the Apollo client. The token, icon size and locale
 * become variables, and the document string is the text sent to the server. The client builds the
 * request from document(), id() and name(), writes the variables through serializeVariables, and
 * parses the reply with rootField() and adapter(). The result is a union: __typename tells which
 * case arrived. The success wrapper carries the account and its profiles, while the failure
 * wrapper carries a cause and an optional localized message.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSsoLoginMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpSsoLoginMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpSsoLoginMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NgpSsoLoginFailureCause
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize

/**
 * Only ssoToken is an argument of the login field itself. profileIconSize sets the size of the
 * profile icon images, and locale picks the language of the failure message.
 */
data class NgpSsoLoginMutation(
    val ssoToken: String,
    val profileIconSize: ProfileIconSize,
    val locale: String?,
) : Mutation<NgpSsoLoginMutation.Data> {
    /**
     * Parses the data payload of the reply into Data as a JSON object.
     */
    override fun adapter(): Adapter<Data> = NgpSsoLoginMutationResponseAdapter.Data.obj()

    override fun document(): String = documentString()

    /**
     * A fixed operation identifier that does not depend on the instance's values.
     */
    override fun id(): String = "301c963f-b8b4-4350-b7a3-e2f1ee98a102"

    override fun name(): String = "NgpSSOLogin"

    /**
     * The selections object must match the fields in the document string, including both inline
     * fragments of the union.
     */
    override fun rootField(): CompiledField {
        val builder = CompiledField.Builder("data", MutationType.type)
        val selections = NgpSsoLoginMutationSelections.root()
        return builder.selections(selections).build()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // The variables written are this instance's ssoToken, profileIconSize and locale.
        NgpSsoLoginMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    override fun toString(): String =
        "NgpSSOLoginMutation(ssoToken=$ssoToken, profileIconSize=$profileIconSize, locale=$locale)"

    /**
     * A null login field in the reply yields Data with null here rather than a parse failure.
     */
    data class Data(val ngpSSOLogin: NgpSSOLogin?) : Mutation.Data {
        companion object {
            const val VERSION = 8
        }
    }

    /**
     * The wrapper whose type condition does not match __typename stays null. For example, an
     * NGPSSOLoginFailure reply fills onNGPSSOLoginFailure and leaves onNGPSSOLoginSuccess null,
     * and an unlisted type leaves both null.
     */
    data class NgpSSOLogin(
        val __typename: String,
        val onNGPSSOLoginSuccess: OnNGPSSOLoginSuccess?,
        val onNGPSSOLoginFailure: OnNGPSSOLoginFailure?,
    ) {
        companion object {
            const val VERSION = 8
        }
    }

    data class OnNGPSSOLoginSuccess(
        val account: Account,
    ) {
        companion object {
            const val VERSION = 8
        }
    }

    /**
     * accountFields carries ownerGuid, isNonMember, membershipStatus and the profiles, each read
     * through profileFields.
     */
    data class Account(
        val __typename: String,
        val accountFields: AccountFields,
    ) {
        companion object {
            const val VERSION = 8
        }
    }

    /**
     * The message can be missing at two levels: localizedString itself may be null, and so may its
     * value.
     */
    data class OnNGPSSOLoginFailure(
        val cause: NgpSsoLoginFailureCause,
        val localizedString: LocalizedString?,
    )

    data class LocalizedString(val value: String?)

    companion object {
        /**
         * $profileIconSize is used only inside profileFields, and $locale only in the failure
         * branch's localizedString. The accountFields and profileFields fragments follow the
         * operation so that the text is self-contained.
         */
        fun documentString(): String =
            "mutation NgpSSOLogin(${'$'}ssoToken: String!, ${'$'}profileIconSize: ProfileIconSize!, ${'$'}locale: String) { ngpSSOLogin(ssoToken: ${'$'}ssoToken) { __typename ... on NGPSSOLoginSuccess { account { __typename ...accountFields } } ... on NGPSSOLoginFailure { cause localizedString { value(locale: ${'$'}locale) } } } }  fragment profileFields on Profile { guid userId name isAccountOwner isKids isPinLocked primaryLanguage icon { image(size: ${'$'}profileIconSize) { url } } publicIdentity { handle { fullHandle } } publicIdentityConfiguration { __typename ... on UPIConfiguration { handleConfiguration { __typename ... on UPIHandleConfiguration { handleMinLength handleMaxLength handlePattern isHandleRequired } ... on FeatureConfigurationUnavailable { reason } } } ... on FeatureUnavailable { reason } } ngpPlayer { preferredLanguageForGame defaultLanguageForGame } }  fragment accountFields on Account { ownerGuid isNonMember profiles { __typename ...profileFields } membershipStatus }"
    }
}
