/*
 * Describes a GraphQL mutation named NgpCheckAccess for an Apollo client: three nullable string
 * variables go out, and a typed tree of nested response classes comes back. The client writes the
 * variables through SystemMetricsVariables, sends OPERATION_DOCUMENT or the fixed id, and reads
 * the JSON data object through CheckAccessResponseAdapter into Data, while rootField describes the
 * same selection to the runtime. The nested classes mirror the document's selection set level by
 * level; where the document branches on inline fragments, a class keeps __typename plus one
 * nullable on... field per fragment. The operation and each response class compare by value, hash
 * the same fields and print them in toString.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.CheckAccessResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.SystemMetricsVariables
import com.netflix.nfgsdk.internal.graphql.data.selections.SystemMetricsLoggerDelegate
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema
import com.netflix.nfgsdk.internal.graphql.data.type.NetflixTraceEventTypeSample
import com.netflix.nfgsdk.internal.graphql.data.type.Selected

/**
 * The three values fill $ngpToken, $gamerAccessToken and $gameplaySessionId in OPERATION_DOCUMENT;
 * note that $ngpToken is passed to the server argument ngpPlayToken, not to an argument named
 * ngpToken.
 */
class SystemMetrics(
    val ngpToken: kotlin.String?,
    val gamerAccessToken: kotlin.String?,
    val gameplaySessionId: kotlin.String?
) : Mutation<SystemMetrics.Data> {
    /**
     * Fixed operation id sent in place of the document text where the server accepts ids, so it
     * and OPERATION_DOCUMENT have to be changed together or the two can disagree.
     */
    override fun id(): kotlin.String = "66552e08-86cd-453f-a9ad-fb9bca015280"

    override fun document(): kotlin.String = OPERATION_DOCUMENT

    /**
     * Must match the operation name written after "mutation" in OPERATION_DOCUMENT, not the Kotlin
     * class name.
     */
    override fun name(): kotlin.String = "NgpCheckAccess"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaults: kotlin.Boolean
    ) = SystemMetricsVariables.serialize(writer, this, customScalarAdapters)

    /**
     * obj() turns the field-by-field adapter into one that reads a whole JSON object, which yields
     * the Data root.
     */
    override fun adapter(): Adapter<Data> = CheckAccessResponseAdapter.CheckAccessAdapter.obj()

    /**
     * Apollo uses this tree, rooted at a field called "data", to know which fields the response
     * carries; its selections come from SystemMetricsLoggerDelegate and must cover the same fields
     * as the document.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = LoggingSchema.type
    ).selections(
        selections = SystemMetricsLoggerDelegate.selections()
    ).build()

    /**
     * Null fields count as 0, so three nulls hash to 0; if only ngpToken is set with hash 1, the
     * result is 1*31*31 = 961.
     */
    override fun hashCode(): kotlin.Int {
        var __result = ngpToken?.hashCode() ?: 0
        __result = 31 * __result + (gamerAccessToken?.hashCode() ?: 0)
        __result = 31 * __result + (gameplaySessionId?.hashCode() ?: 0)
        return __result
    }

    /**
     * Compares the same three fields the hash uses, so equal operations always hash alike.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean = other is SystemMetrics &&
        ngpToken == other.ngpToken &&
        gamerAccessToken == other.gamerAccessToken &&
        gameplaySessionId == other.gameplaySessionId

    /**
     * Prints all three variable values in full, tokens included, under the operation name rather
     * than the class name.
     */
    override fun toString(): String = "NgpCheckAccessMutation(ngpToken=$ngpToken, gamerAccessToken=$gamerAccessToken, gameplaySessionId=$gameplaySessionId)"

    /**
     * Root of the parsed response; ngpCheckAccess is null when the server returns null for that
     * field.
     */
    class Data(
        val ngpCheckAccess: NgpCheckAccess?
    ) : Mutation.Data {
        override fun hashCode(): kotlin.Int {
            return ngpCheckAccess?.hashCode() ?: 0
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is Data &&
            ngpCheckAccess == other.ngpCheckAccess

        override fun toString(): String = "Data(ngpCheckAccess=$ngpCheckAccess)"
    }

    companion object {
        /**
         * Rebuilt on every read; ${"$"} inserts a literal dollar because a bare $ would start a
         * Kotlin string template. __typename is requested at each level that branches on
         * fragments, which is what the typename fields of NgpCheckAccess, Limits and
         * ActiveEnforcement hold.
         */
        val OPERATION_DOCUMENT: kotlin.String get() = "mutation NgpCheckAccess(${"$"}ngpToken: String, ${"$"}gamerAccessToken: String, ${"$"}gameplaySessionId: String) { ngpCheckAccess(ngpPlayToken: ${"$"}ngpToken, gamerAccessToken: ${"$"}gamerAccessToken, gameplaySessionId: ${"$"}gameplaySessionId) { __typename ... on NGPAccess { ngpTokenExpirationEpoch renewedAccessToken { token } limits { __typename ... on NGPLimits { ngpToken } ... on NGPLimitsExceededError { reason localizedString { value } } } } ... on NGPAccessDeniedError { action localizedString { value } player { activeEnforcement { __typename enforcementId ... on NGPEnforcement_Ban { enforcementId } ... on NGPEnforcement_Suspension { enforcementId restrictedUntil } ... on NGPEnforcement_Warning { enforcementId } } } } } }"
    }

    /**
     * The result of ngpCheckAccess: typename names the concrete type, and onNGPAccess holds the
     * NGPAccess fragment while onNGPAccessDeniedError holds the NGPAccessDeniedError fragment.
     */
    class NgpCheckAccess(
        val typename: kotlin.String,
        val onNGPAccess: OnNGPAccess?,
        val onNGPAccessDeniedError: OnNGPAccessDeniedError?
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = typename.hashCode()
            __result = 31 * __result + (onNGPAccess?.hashCode() ?: 0)
            __result = 31 * __result + (onNGPAccessDeniedError?.hashCode() ?: 0)
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is NgpCheckAccess &&
            typename == other.typename &&
            onNGPAccess == other.onNGPAccess &&
            onNGPAccessDeniedError == other.onNGPAccessDeniedError

        override fun toString(): String = "NgpCheckAccess(__typename=$typename, onNGPAccess=$onNGPAccess, onNGPAccessDeniedError=$onNGPAccessDeniedError)"
    }

    /**
     * Fields of the NGPAccess fragment; the expiration epoch and renewed token may be null, but
     * limits is always present.
     */
    class OnNGPAccess(
        val ngpTokenExpirationEpoch: kotlin.Double?,
        val renewedAccessToken: RenewedAccessToken?,
        val limits: Limits
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = ngpTokenExpirationEpoch?.hashCode() ?: 0
            __result = 31 * __result + (renewedAccessToken?.hashCode() ?: 0)
            __result = 31 * __result + limits.hashCode()
            return __result
        }

        // Boxed comparison, so the epoch is compared with Double.equals rather than IEEE 754 rules
        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPAccess &&
            (ngpTokenExpirationEpoch as kotlin.Any?) == (other.ngpTokenExpirationEpoch as kotlin.Any?) &&
            renewedAccessToken == other.renewedAccessToken &&
            limits == other.limits

        override fun toString(): String = "OnNGPAccess(ngpTokenExpirationEpoch=$ngpTokenExpirationEpoch, renewedAccessToken=$renewedAccessToken, limits=$limits)"
    }

    /**
     * Holds the token string from renewedAccessToken; toString prints it in full.
     */
    class RenewedAccessToken(
        val token: kotlin.String
    ) {
        override fun hashCode(): kotlin.Int {
            return token.hashCode()
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is RenewedAccessToken &&
            token == other.token

        override fun toString(): String = "RenewedAccessToken(token=$token)"
    }

    /**
     * Second branching level under NGPAccess: typename picks between the NGPLimits fragment and
     * the NGPLimitsExceededError fragment.
     */
    class Limits(
        val typename: kotlin.String,
        val onNGPLimits: OnNGPLimits?,
        val onNGPLimitsExceededError: OnNGPLimitsExceededError?
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = typename.hashCode()
            __result = 31 * __result + (onNGPLimits?.hashCode() ?: 0)
            __result = 31 * __result + (onNGPLimitsExceededError?.hashCode() ?: 0)
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is Limits &&
            typename == other.typename &&
            onNGPLimits == other.onNGPLimits &&
            onNGPLimitsExceededError == other.onNGPLimitsExceededError

        override fun toString(): String = "Limits(__typename=$typename, onNGPLimits=$onNGPLimits, onNGPLimitsExceededError=$onNGPLimitsExceededError)"
    }

    /**
     * The ngpToken returned inside NGPLimits, separate from the ngpToken variable sent with the
     * operation.
     */
    class OnNGPLimits(
        val ngpToken: kotlin.String
    ) {
        override fun hashCode(): kotlin.Int {
            return ngpToken.hashCode()
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPLimits &&
            ngpToken == other.ngpToken

        override fun toString(): String = "OnNGPLimits(ngpToken=$ngpToken)"
    }

    /**
     * Both fields are nullable, so an exceeded-limits result can arrive with neither a reason nor
     * a message.
     */
    class OnNGPLimitsExceededError(
        val reason: Selected?,
        val localizedString: LocalizedString?
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = reason?.hashCode() ?: 0
            __result = 31 * __result + (localizedString?.hashCode() ?: 0)
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPLimitsExceededError &&
            reason == other.reason &&
            localizedString == other.localizedString

        override fun toString(): String = "OnNGPLimitsExceededError(reason=$reason, localizedString=$localizedString)"
    }

    /**
     * Used only under OnNGPLimitsExceededError; its value may be null.
     */
    class LocalizedString(
        val value: kotlin.String?
    ) {
        override fun hashCode(): kotlin.Int {
            return value?.hashCode() ?: 0
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is LocalizedString &&
            value == other.value

        override fun toString(): String = "LocalizedString(value=$value)"
    }

    /**
     * Same shape as LocalizedString but used under OnNGPAccessDeniedError; because equals checks
     * the class, a LocalizedString and a LocalizedString1 with the same value are never equal.
     */
    class LocalizedString1(
        val value: kotlin.String?
    ) {
        override fun hashCode(): kotlin.Int {
            return value?.hashCode() ?: 0
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is LocalizedString1 &&
            value == other.value

        override fun toString(): String = "LocalizedString1(value=$value)"
    }

    /**
     * Fields of the NGPAccessDeniedError fragment; action is always present, while the message and
     * player may be null.
     */
    class OnNGPAccessDeniedError(
        val action: NetflixTraceEventTypeSample,
        val localizedString: LocalizedString1?,
        val player: Player?
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = action.hashCode()
            __result = 31 * __result + (localizedString?.hashCode() ?: 0)
            __result = 31 * __result + (player?.hashCode() ?: 0)
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPAccessDeniedError &&
            action == other.action &&
            localizedString == other.localizedString &&
            player == other.player

        override fun toString(): String = "OnNGPAccessDeniedError(action=$action, localizedString=$localizedString, player=$player)"
    }

    /**
     * Wraps the player's current enforcement, which is null when the response carries none.
     */
    class Player(
        val activeEnforcement: ActiveEnforcement?
    ) {
        override fun hashCode(): kotlin.Int {
            return activeEnforcement?.hashCode() ?: 0
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is Player &&
            activeEnforcement == other.activeEnforcement

        override fun toString(): String = "Player(activeEnforcement=$activeEnforcement)"
    }

    /**
     * The document selects enforcementId both at this level and inside every fragment, so it is
     * non-null here and is repeated in whichever fragment object is filled. typename tells which
     * of the three fragments applies.
     */
    class ActiveEnforcement(
        val typename: kotlin.String,
        val enforcementId: kotlin.String,
        val onNGPEnforcementBan: OnNGPEnforcementBan?,
        val onNGPEnforcementSuspension: OnNGPEnforcementSuspension?,
        val onNGPEnforcementWarning: OnNGPEnforcementWarning?
    ) {
        /**
         * Folds five fields in order with multiplier 31; the fragment fields add 0 when null.
         */
        override fun hashCode(): kotlin.Int {
            var __result = typename.hashCode()
            __result = 31 * __result + enforcementId.hashCode()
            __result = 31 * __result + (onNGPEnforcementBan?.hashCode() ?: 0)
            __result = 31 * __result + (onNGPEnforcementSuspension?.hashCode() ?: 0)
            __result = 31 * __result + (onNGPEnforcementWarning?.hashCode() ?: 0)
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is ActiveEnforcement &&
            typename == other.typename &&
            enforcementId == other.enforcementId &&
            onNGPEnforcementBan == other.onNGPEnforcementBan &&
            onNGPEnforcementSuspension == other.onNGPEnforcementSuspension &&
            onNGPEnforcementWarning == other.onNGPEnforcementWarning

        /**
         * Labels use the schema type names with underscores, such as onNGPEnforcement_Ban, not the
         * Kotlin property names.
         */
        override fun toString(): String = "ActiveEnforcement(__typename=$typename, enforcementId=$enforcementId, onNGPEnforcement_Ban=$onNGPEnforcementBan, onNGPEnforcement_Suspension=$onNGPEnforcementSuspension, onNGPEnforcement_Warning=$onNGPEnforcementWarning)"
    }

    /**
     * Fields of the NGPEnforcement_Ban fragment, which selects only the id.
     */
    class OnNGPEnforcementBan(
        val enforcementId: kotlin.String
    ) {
        override fun hashCode(): kotlin.Int {
            return enforcementId.hashCode()
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPEnforcementBan &&
            enforcementId == other.enforcementId

        override fun toString(): String = "OnNGPEnforcement_Ban(enforcementId=$enforcementId)"
    }

    /**
     * restrictedUntil is typed Any, so its equality, hash and printed form come from whatever
     * object the adapter builds for it.
     */
    class OnNGPEnforcementSuspension(
        val enforcementId: kotlin.String,
        val restrictedUntil: kotlin.Any
    ) {
        override fun hashCode(): kotlin.Int {
            var __result = enforcementId.hashCode()
            __result = 31 * __result + restrictedUntil.hashCode()
            return __result
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPEnforcementSuspension &&
            enforcementId == other.enforcementId &&
            restrictedUntil == other.restrictedUntil

        override fun toString(): String = "OnNGPEnforcement_Suspension(enforcementId=$enforcementId, restrictedUntil=$restrictedUntil)"
    }

    /**
     * Fields of the NGPEnforcement_Warning fragment, which, like the ban, selects only the id.
     */
    class OnNGPEnforcementWarning(
        val enforcementId: kotlin.String
    ) {
        override fun hashCode(): kotlin.Int {
            return enforcementId.hashCode()
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean = other is OnNGPEnforcementWarning &&
            enforcementId == other.enforcementId

        override fun toString(): String = "OnNGPEnforcement_Warning(enforcementId=$enforcementId)"
    }
}
