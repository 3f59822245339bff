package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.Icon

/**
 * __typename names the concrete type the server returned. Each on… field holds the fields for one
 * mode type, and it is non-null only when __typename matches that mode, so callers should branch
 * on which one is set rather than assume a particular mode.
 */
data class ModeFields(
    val __typename: String,
    val onNGPSignupRegistrationMode: OnNGPSignupRegistrationMode?,
    val onNGPSignupOrderConfirmMode: OnNGPSignupOrderConfirmMode?,
    val onNGPSignupMembershipActiveMode: OnNGPSignupMembershipActiveMode?,
    val onNGPSignupReturningAccountMode: OnNGPSignupReturningAccountMode?,
    val onNGPSignupAccountConfirmMode: OnNGPSignupAccountConfirmMode?,
    val onNGPSignupCopyLinkMode: OnNGPSignupCopyLinkMode?
) : Fragment.Data {

    /**
     * primaryConsent is kept apart from the consents list, so a caller showing every consent has
     * to combine the two. Both lists are nullable, so treat null and empty the same when nothing
     * should render.
     */
    data class OnNGPSignupAccountConfirmMode(
        val title: Title3?,
        val description: Description2?,
        val disclaimer: Disclaimer?,
        val primaryConsent: PrimaryConsent?,
        val consents: List<Consent1>?,
        val termsOfUseURL: String?,
        val privacyStatementURL: String?,
        val footerLines: List<FooterLine1>?,
        val accept: Accept?
    )

    /**
     * The numbered names (Title1 to Title4 and the like) are separate types for each mode even
     * where their fields match, so a value of one cannot be passed where another is expected.
     */
    data class Title3(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * This holds a locFormattedValue, not the locValue used by most text wrappers here, so it
     * needs the formatted-text path when rendered.
     */
    data class Description2(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locFormattedValue: LocFormattedValue
    )

    data class Disclaimer(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class PrimaryConsent(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val consentFields: ConsentFields
    )

    data class Consent1(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val consentFields: ConsentFields
    )

    data class FooterLine1(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class Accept(
        val label: Label2?
    )

    data class Label2(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class OnNGPSignupCopyLinkMode(
        val title: Title4?,
        val description: Description3?,
        val planFeatures: List<PlanFeature>?,
        val copyLinkInstruction: CopyLinkInstruction?,
        val copyLink: CopyLink?,
        val deferCopyLink: DeferCopyLink?,
        val signOut: SignOut?
    )

    data class Title4(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class Description3(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * Unlike the sibling wrappers, this has no __typename. Icon and description are each optional,
     * so a feature may carry either one alone.
     */
    data class PlanFeature(
        val icon: Icon?,
        val description: Description4?
    )

    data class Description4(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class CopyLinkInstruction(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class CopyLink(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class DeferCopyLink(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class SignOut(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * Account is always present in this mode. isNonMember is nullable, so callers must handle
     * true, false and null as three separate cases.
     */
    data class OnNGPSignupMembershipActiveMode(
        val account: Account
    )

    data class Account(
        val ownerGuid: String,
        val isNonMember: Boolean?
    )

    /**
     * `continue` is backticked because it is a Kotlin keyword. The field keeps the GraphQL name.
     */
    data class OnNGPSignupReturningAccountMode(
        val title: Title2?,
        val description: Description1?,
        val `continue`: Continue?
    )

    data class Title2(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * Like Description2, this carries formatted text rather than a plain locValue.
     */
    data class Description1(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locFormattedValue: LocFormattedValue
    )

    data class Continue(
        val label: Label1?
    )

    data class Label1(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class OnNGPSignupOrderConfirmMode(
        val title: Title1?
    )

    data class Title1(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * Reading privacyStatementURL raises a deprecation warning marked "Experimental". The
     * account-confirm mode exposes its own non-deprecated privacyStatementURL.
     */
    data class OnNGPSignupRegistrationMode(
        val title: Title?,
        val description: Description?,
        val email: Email?,
        val password: Password?,
        val consents: List<Consent>?,
        val submit: Submit?,
        @Deprecated(message = "Experimental")
        val privacyStatementURL: String?,
        val footerLines: List<FooterLine>?
    )

    data class Title(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue,
    )

    data class Description(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    /**
     * Email and Password share the TextInputConfig shape but stay distinct types, so the two
     * inputs cannot be swapped by accident.
     */
    data class Email(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val textInputConfig: TextInputConfig
    )

    data class Password(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val textInputConfig: TextInputConfig
    )

    data class Consent(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val consentFields: ConsentFields
    )

    data class Submit(
        val label: Label?
    )

    data class Label(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )

    data class FooterLine(
        /**
         * @return the name of the GraphQL type represented by this object.
         */
        val __typename: String,
        val locValue: LocValue
    )
}
