package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.SystemMetrics
import com.netflix.nfgsdk.internal.graphql.data.type.NetflixTraceEventTypeSample
import com.netflix.nfgsdk.internal.graphql.data.type.Selected
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.NetflixTraceEventTypeSampleAdapter
import com.netflix.nfgsdk.internal.graphql.data.type.adapter.SelectedAdapter

/**
 * Adapters for the check-access response. Each read runs inside an object that obj() has already
 * opened. Each write emits only names and values, leaving the enclosing braces to that wrapper or
 * to the calling writer.
 */
object CheckAccessResponseAdapter {
    /**
     * Top-level adapter for the single ngpCheckAccess field. When the key is absent or null,
     * access stays null.
     */
    object CheckAccessAdapter : Adapter<SystemMetrics.CheckAccess> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.CheckAccess =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.CheckAccess,
        ) = write(writer, customScalarAdapters, value)

        /**
         * Expects the reader already inside the object; the obj() wrapper opens and closes it
         * around this call.
         */
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.CheckAccess {
            var access: SystemMetrics.Access? = null

            // selectName gives the index of the current name in RESPONSE_NAMES, and any other
            // result ends the loop. If a key repeats, the value read last wins because each branch
            // simply reassigns.
            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the whole object in memory, which lets AccessAdapter.read
                    // call rewind and read the same fields once per matching fragment. Without the
                    // buffering those rewinds would have nothing stored to go back over.
                    0 -> access = AccessAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.CheckAccess(
                access = access
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.CheckAccess
        ) {
            // This key must stay equal to RESPONSE_NAMES so that written output reads back through
            // read.
            writer.name("ngpCheckAccess")
            AccessAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.access)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "ngpCheckAccess"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Reads a polymorphic object: __typename first, then one fragment per matching type condition,
     * NGPAccess or NGPAccessDeniedError.
     */
    object AccessAdapter : Adapter<SystemMetrics.Access> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Access =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Access) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Access {
            var typename: String? = null

            // Only __typename is picked up in this pass. The rewinds below return to the object's
            // start for the fragment fields.
            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // The fragment choice depends on __typename, so an object without it fails here with
            // IllegalStateException instead of the missingField error used for other required
            // fields.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            var NGPAccess_AccessGranted: SystemMetrics.AccessGranted? = null
            var NGPAccessDeniedError_AccessDenied: SystemMetrics.AccessDenied? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPAccess").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                // Go back to the start of the buffered object so the fragment adapter sees every
                // field again, not only those after __typename.
                reader.rewind()
                NGPAccess_AccessGranted = AccessGrantedAdapter.read(reader, customScalarAdapters)
            }

            if (possibleTypes("NGPAccessDeniedError").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPAccessDeniedError_AccessDenied = AccessDeniedAdapter.read(reader, customScalarAdapters)
            }

            return SystemMetrics.Access(
                typename = typename,
                granted = NGPAccess_AccessGranted,
                denied = NGPAccessDeniedError_AccessDenied
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Access
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)


            // Fragment writers emit bare name and value pairs, so their fields land in this same
            // object next to __typename with no key of their own. A null fragment adds nothing.
            if (value.granted != null) {
                AccessGrantedAdapter.write(writer, customScalarAdapters, value.granted)
            }

            if (value.denied != null) {
                AccessDeniedAdapter.write(writer, customScalarAdapters, value.denied)
            }
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Fields of the NGPAccess fragment. limits is required, while the token expiry and the renewed
     * token may be null.
     */
    object AccessGrantedAdapter : Adapter<SystemMetrics.AccessGranted> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.AccessGranted =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.AccessGranted,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.AccessGranted {
            var tokenExpirationEpoch: Double? = null
            var renewedAccessToken: SystemMetrics.RenewedToken? = null
            var limits: SystemMetrics.Limits? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The JSON key ngpTokenExpirationEpoch maps to tokenExpirationEpoch. Read and
                    // write use the same key, so renaming it means changing both.
                    0 -> tokenExpirationEpoch = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    1 -> renewedAccessToken = RenewedTokenAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    // Buffered for the same reason as access: LimitsAdapter rewinds the object to
                    // read its fragments.
                    2 -> limits = LimitsAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // An absent limits key fails here with an error naming the field, so an AccessGranted
            // is never built without limits.
            if (limits == null) {
                throw missingField(reader, "limits")
            }

            return SystemMetrics.AccessGranted(
                tokenExpirationEpoch = tokenExpirationEpoch,
                renewedAccessToken = renewedAccessToken,
                limits = limits!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.AccessGranted
        ) {
            writer.name("ngpTokenExpirationEpoch")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.tokenExpirationEpoch)

            writer.name("renewedAccessToken")
            RenewedTokenAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.renewedAccessToken)

            writer.name("limits")
            LimitsAdapter.obj(true).toJson(writer, customScalarAdapters, value.limits)
        }

        /**
         * Position in this list is the index matched by the when branches in read. Reordering
         * names without reordering the branches would store values in the wrong variables.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "ngpTokenExpirationEpoch",
            "renewedAccessToken",
            "limits"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Fields of the NGPAccessDeniedError fragment. Only action is required; localizedString and
     * player stay null when absent.
     */
    object AccessDeniedAdapter : Adapter<SystemMetrics.AccessDenied> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.AccessDenied =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.AccessDenied,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.AccessDenied {
            var action: NetflixTraceEventTypeSample? = null
            var localizedString: SystemMetrics.Metrics? = null
            var player: SystemMetrics.ActiveEnforcement? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Read through the type adapter directly, without nullable(), unlike the two
                    // optional fields below.
                    0 -> action = NetflixTraceEventTypeSampleAdapter.read(reader, customScalarAdapters)
                    1 -> localizedString = MetricsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    2 -> player = ActiveEnforcementAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (action == null) {
                throw missingField(reader, "action")
            }

            return SystemMetrics.AccessDenied(
                action = action!!,
                localizedString = localizedString,
                player = player
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.AccessDenied
        ) {
            writer.name("action")
            NetflixTraceEventTypeSampleAdapter.write(writer, customScalarAdapters, value.action)

            writer.name("localizedString")
            MetricsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedString)

            writer.name("player")
            ActiveEnforcementAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.player)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "action",
            "localizedString",
            "player"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Same pattern as AccessAdapter. __typename selects between the NGPLimits and
     * NGPLimitsExceededError fragments, and both stay null when neither condition matches.
     */
    object LimitsAdapter : Adapter<SystemMetrics.Limits> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Limits =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Limits) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Limits {
            var typename: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Without __typename no fragment can be chosen, so this object fails rather than
            // returning a Limits with both fragments null.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            var NGPLimits_LimitsGranted: SystemMetrics.Token? = null
            var NGPLimitsExceededError_LimitsDenied: SystemMetrics.LimitsExceeded? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPLimits").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                // This rewind depends on the buffering from LimitsAdapter.obj(true) in
                // AccessGrantedAdapter.
                reader.rewind()
                NGPLimits_LimitsGranted = TokenAdapter.read(reader, customScalarAdapters)
            }

            if (possibleTypes("NGPLimitsExceededError").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPLimitsExceededError_LimitsDenied = LimitsExceededAdapter.read(reader, customScalarAdapters)
            }

            return SystemMetrics.Limits(
                typename = typename,
                token = NGPLimits_LimitsGranted,
                exceeded = NGPLimitsExceededError_LimitsDenied
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Limits
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)


            if (value.token != null) {
                TokenAdapter.write(writer, customScalarAdapters, value.token)
            }

            if (value.exceeded != null) {
                LimitsExceededAdapter.write(writer, customScalarAdapters, value.exceeded)
            }
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Fragment for NGPLimits. ngpToken is required and fails with missingField when absent.
     */
    object TokenAdapter : Adapter<SystemMetrics.Token> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Token =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Token) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Token {
            var ngpToken: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> ngpToken = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (ngpToken == null) {
                throw missingField(reader, "ngpToken")
            }

            return SystemMetrics.Token(
                ngpToken = ngpToken!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Token
        ) {
            writer.name("ngpToken")
            StringAdapter.toJson(writer, customScalarAdapters, value.ngpToken)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "ngpToken"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * No field is required, so an empty object gives a LimitsExceeded with reason and
     * localizedString both null.
     */
    object LimitsExceededAdapter : Adapter<SystemMetrics.LimitsExceeded> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LimitsExceeded =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.LimitsExceeded,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LimitsExceeded {
            var reason: Selected? = null
            var localizedString: SystemMetrics.Value? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> reason = SelectedAdapter.nullable().fromJson(reader, customScalarAdapters)
                    1 -> localizedString = ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.LimitsExceeded(
                reason = reason,
                localizedString = localizedString
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.LimitsExceeded
        ) {
            writer.name("reason")
            SelectedAdapter.nullable().toJson(writer, customScalarAdapters, value.reason)

            writer.name("localizedString")
            ValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localizedString)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "reason",
            "localizedString"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Shares its shape with ValueAdapter, a single nullable value string. An empty object or a
     * JSON null value gives value null.
     */
    object MetricsAdapter : Adapter<SystemMetrics.Metrics> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Metrics =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Metrics,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Metrics {
            var value: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.Metrics(
                value = value
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Metrics
        ) {
            writer.name("value")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "value"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Same single nullable value string as MetricsAdapter, used for the localizedString of
     * LimitsExceeded.
     */
    object ValueAdapter : Adapter<SystemMetrics.Value> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Value =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Value) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Value {
            var value: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.Value(
                value = value
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Value
        ) {
            writer.name("value")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "value"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * activeEnforcement may be null. When present it is buffered so that EnforcementAdapter can
     * rewind for its fragments.
     */
    object ActiveEnforcementAdapter : Adapter<SystemMetrics.ActiveEnforcement> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.ActiveEnforcement =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.ActiveEnforcement,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.ActiveEnforcement {
            var activeEnforcement: SystemMetrics.Enforcement? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> activeEnforcement = EnforcementAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.ActiveEnforcement(
                activeEnforcement = activeEnforcement
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.ActiveEnforcement
        ) {
            writer.name("activeEnforcement")
            EnforcementAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.activeEnforcement)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "activeEnforcement"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Reads __typename and enforcementId at this level, then reads the object again for each
     * matching fragment among Ban, Suspension and Warning. Each condition is checked separately,
     * and all three stay null when none match.
     */
    object EnforcementAdapter : Adapter<SystemMetrics.Enforcement> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Enforcement =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Enforcement,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Enforcement {
            var typename: String? = null
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // __typename is needed before any fragment can be chosen, so its absence fails first,
            // ahead of the enforcementId check.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            var NGPEnforcement_Ban: SystemMetrics.Ban? = null
            var NGPEnforcement_Suspension: SystemMetrics.Suspension? = null
            var NGPEnforcement_Warning: SystemMetrics.Warning? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPEnforcement_Ban").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                // Rewinding relies on the obj(true) buffering applied in ActiveEnforcementAdapter.
                reader.rewind()
                NGPEnforcement_Ban = BanAdapter.read(reader, customScalarAdapters)
            }

            if (possibleTypes("NGPEnforcement_Suspension").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPEnforcement_Suspension = SuspensionAdapter.read(reader, customScalarAdapters)
            }

            if (possibleTypes("NGPEnforcement_Warning").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPEnforcement_Warning = WarningAdapter.read(reader, customScalarAdapters)
            }

            // This check runs after the fragment reads. When a fragment matched, a missing
            // enforcementId has therefore already failed inside that fragment's own read.
            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.Enforcement(
                typename = typename,
                enforcementId = enforcementId!!,
                ban = NGPEnforcement_Ban,
                suspension = NGPEnforcement_Suspension,
                warning = NGPEnforcement_Warning
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Enforcement
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)

            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)


            if (value.ban != null) {
                BanAdapter.write(writer, customScalarAdapters, value.ban)
            }

            if (value.suspension != null) {
                SuspensionAdapter.write(writer, customScalarAdapters, value.suspension)
            }

            if (value.warning != null) {
                WarningAdapter.write(writer, customScalarAdapters, value.warning)
            }
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename",
            "enforcementId"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Fragment for NGPEnforcement_Ban, holding only the required enforcementId.
     */
    object BanAdapter : Adapter<SystemMetrics.Ban> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Ban =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Ban) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Ban {
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.Ban(
                enforcementId = enforcementId!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Ban
        ) {
            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "enforcementId"
        )
        @JvmField
        val stable: Int = 8
    }

    object SuspensionAdapter : Adapter<SystemMetrics.Suspension> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Suspension =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Suspension,
        ) = write(writer, customScalarAdapters, value)

        /**
         * Both fields are required, and each is checked separately so the error names whichever
         * one is missing first.
         */
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Suspension {
            var enforcementId: String? = null
            var restrictedUntil: kotlin.Any? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    // AnyAdapter accepts any JSON value here, whether string, number, boolean, map
                    // or list, and keeps it as is. Only an absent key or a JSON null is rejected
                    // by the check below.
                    1 -> restrictedUntil = AnyAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            if (restrictedUntil == null) {
                throw missingField(reader, "restrictedUntil")
            }

            return SystemMetrics.Suspension(
                enforcementId = enforcementId!!,
                restrictedUntil = restrictedUntil!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Suspension
        ) {
            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)

            writer.name("restrictedUntil")
            AnyAdapter.toJson(writer, customScalarAdapters, value.restrictedUntil)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "enforcementId",
            "restrictedUntil"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Only reached for a non-null renewedAccessToken. Inside it, token is required.
     */
    object RenewedTokenAdapter : Adapter<SystemMetrics.RenewedToken> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.RenewedToken =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.RenewedToken,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.RenewedToken {
            var token: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> token = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (token == null) {
                throw missingField(reader, "token")
            }

            return SystemMetrics.RenewedToken(
                token = token!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.RenewedToken
        ) {
            writer.name("token")
            StringAdapter.toJson(writer, customScalarAdapters, value.token)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "token"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Fragment for NGPEnforcement_Warning, holding only the required enforcementId.
     */
    object WarningAdapter : Adapter<SystemMetrics.Warning> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Warning =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.Warning) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Warning {
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.Warning(
                enforcementId = enforcementId!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Warning
        ) {
            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)
        }

        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "enforcementId"
        )
        @JvmField
        val stable: Int = 8
    }
}
