/*
 * Converts the JSON for the ngpCheckAccess response field into SystemMetrics data objects and
 * writes those objects back out as JSON, with one Adapter object per nested selection. Reading
 * starts at CheckAccessAdapter and descends into the access result, which holds either the granted
 * branch (expiry, renewed token, required limits) or the denied branch (action, localized message,
 * player enforcement). The access, limits and enforcement objects are polymorphic. Their adapters
 * first scan for __typename, then rewind the reader and read the same object again through each
 * fragment adapter whose type condition matches. For that reason their callers wrap them with
 * obj(true), so the object is buffered and can be rewound. Writing follows the reading order,
 * fragment fields are written straight into the parent object, and any required field still null
 * after a read ends in an exception.
 */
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
 * Each nested object holds no mutable state, only its constant name list and an Int, so a single
 * instance can serve every read and write.
 */
object CheckAccessResponseAdapter {
    /**
     * Maps the top-level data object, whose only field is the optional ngpCheckAccess object
     * handled by AccessAdapter.
     */
    object CheckAccessAdapter : Adapter<SystemMetrics.Data> {
        /**
         * fromJson and toJson only forward to read and write. Every adapter below uses the same
         * split, and parents call the fragment adapters' read and write directly rather than
         * through the Adapter interface.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Data =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Data,
        ) = write(writer, customScalarAdapters, value)

        /**
         * A response without an ngpCheckAccess key does not fail here: access stays null and Data
         * is built with a null field.
         */
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Data {
            var access: SystemMetrics.NgpCheckAccess? = null

            // selectName returns the position in RESPONSE_NAMES of the next matched field name,
            // and any result not handled by a branch ends the loop. The order of that list must
            // therefore match the when branch indices.
            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the nested object so AccessAdapter can rewind within it.
                    // nullable() lets a JSON null become a null field instead of an error.
                    0 -> access = AccessAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.Data(
                ngpCheckAccess = access
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Data
        ) {
            // The key is always written, and a null value is emitted as JSON null, so the output
            // carries ngpCheckAccess even when the input lacked it.
            writer.name("ngpCheckAccess")
            AccessAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpCheckAccess)
        }

        /**
         * The index of each name here is the branch number used in read. A new field must be
         * appended here and given a branch with the matching index.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "ngpCheckAccess"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Reads the polymorphic access result, where __typename decides whether the object is parsed
     * as granted access, as a denied error, or as neither.
     */
    object AccessAdapter : Adapter<SystemMetrics.NgpCheckAccess> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.NgpCheckAccess =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.NgpCheckAccess) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.NgpCheckAccess {
            var typename: String? = null

            // This first pass looks only for __typename. All other fields of the object are read
            // later by the fragment adapters after a rewind.
            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A fragment cannot be chosen without __typename, so its absence fails with
            // IllegalStateException, not with the missing-field error used for ordinary fields.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            // Both fragments stay null unless their type condition matches. An unrecognised
            // __typename returns an object with only typename set.
            var NGPAccess_AccessGranted: SystemMetrics.OnNGPAccess? = null
            var NGPAccessDeniedError_AccessDenied: SystemMetrics.OnNGPAccessDeniedError? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPAccess").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                // rewind returns to the start of this buffered object so the fragment adapter sees
                // every field. This depends on callers wrapping AccessAdapter with obj(true).
                reader.rewind()
                // With __typename NGPAccess, this branch fills onNGPAccess with the expiry, the
                // renewed token and the limits. The denied check below is then false, so
                // onNGPAccessDeniedError stays null.
                NGPAccess_AccessGranted = AccessGrantedAdapter.read(reader, customScalarAdapters)
            }

            // Each condition names a single type, so for any one __typename at most one of the two
            // fragments is read.
            if (possibleTypes("NGPAccessDeniedError").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPAccessDeniedError_AccessDenied = AccessDeniedAdapter.read(reader, customScalarAdapters)
            }

            return SystemMetrics.NgpCheckAccess(
                typename = typename,
                onNGPAccess = NGPAccess_AccessGranted,
                onNGPAccessDeniedError = NGPAccessDeniedError_AccessDenied
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.NgpCheckAccess
        ) {
            // __typename is written first, then the non-null fragment's fields are merged into the
            // same JSON object without a key of their own.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)


            // A null fragment writes nothing, so a value read with an unmatched typename is
            // written back as just its __typename.
            if (value.onNGPAccess != null) {
                AccessGrantedAdapter.write(writer, customScalarAdapters, value.onNGPAccess)
            }

            if (value.onNGPAccessDeniedError != null) {
                AccessDeniedAdapter.write(writer, customScalarAdapters, value.onNGPAccessDeniedError)
            }
        }

        /**
         * Only __typename is matched in the first pass; fragment fields are matched by the
         * fragment adapters' own lists.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "__typename"
        )
        @JvmField
        val stable: Int = 8
    }

    /**
     * Reads the granted-access fragment from the rewound access object. It holds an optional
     * expiry number, an optional renewed token object and a required limits object.
     */
    object AccessGrantedAdapter : Adapter<SystemMetrics.OnNGPAccess> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPAccess =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPAccess,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPAccess {
            var tokenExpirationEpoch: Double? = null
            var renewedAccessToken: SystemMetrics.RenewedAccessToken? = null
            var limits: SystemMetrics.Limits? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // NullableDoubleAdapter turns a JSON number into a Double and a JSON null into
                    // null, so the expiry may be null or absent without error.
                    0 -> tokenExpirationEpoch = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    // Plain obj() without buffering is enough here, because RenewedTokenAdapter
                    // reads its fields once and never rewinds.
                    1 -> renewedAccessToken = RenewedTokenAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    // limits is buffered because LimitsAdapter rewinds to read its fragments. It
                    // has no nullable() wrapper, since the field is required.
                    2 -> limits = LimitsAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // limits is the only required field of this fragment. If the key never appeared, the
            // read fails with the library's missing-field error naming limits.
            if (limits == null) {
                throw missingField(reader, "limits")
            }

            return SystemMetrics.OnNGPAccess(
                ngpTokenExpirationEpoch = tokenExpirationEpoch,
                renewedAccessToken = renewedAccessToken,
                limits = limits!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPAccess
        ) {
            // All three keys are written in RESPONSE_NAMES order, and a null expiry or a null
            // renewed token is written as JSON null.
            writer.name("ngpTokenExpirationEpoch")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.ngpTokenExpirationEpoch)

            writer.name("renewedAccessToken")
            RenewedTokenAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.renewedAccessToken)

            writer.name("limits")
            LimitsAdapter.obj(true).toJson(writer, customScalarAdapters, value.limits)
        }

        /**
         * Indices 0, 1 and 2 here correspond to the expiry, renewed token and limits branches in
         * read.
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
     * Reads the denied-access fragment. It holds a required action, an optional localized message
     * object and an optional player object that may carry an enforcement.
     */
    object AccessDeniedAdapter : Adapter<SystemMetrics.OnNGPAccessDeniedError> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPAccessDeniedError =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPAccessDeniedError,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPAccessDeniedError {
            var action: NetflixTraceEventTypeSample? = null
            var localizedString: SystemMetrics.LocalizedString1? = null
            var player: SystemMetrics.Player? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // action is read by calling its adapter's read directly, with no nullable()
                    // wrapper. The check below covers the case where the key never appears.
                    0 -> action = NetflixTraceEventTypeSampleAdapter.read(reader, customScalarAdapters)
                    // MetricsAdapter reads this localizedString into LocalizedString1, a different
                    // class from the LocalizedString read under the limits error.
                    1 -> localizedString = MetricsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    // ActiveEnforcementAdapter reads the player object, which wraps the optional
                    // activeEnforcement.
                    2 -> player = ActiveEnforcementAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // action is the only required field here; a missing localizedString or player just
            // stays null.
            if (action == null) {
                throw missingField(reader, "action")
            }

            return SystemMetrics.OnNGPAccessDeniedError(
                action = action!!,
                localizedString = localizedString,
                player = player
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPAccessDeniedError
        ) {
            // Writes action, localizedString and player in that order, with the two optional
            // objects written as JSON null when absent.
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
     * Reads the polymorphic limits object the same way AccessAdapter reads access: one pass for
     * __typename, then a rewound pass for each matching fragment.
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
                    // __typename goes through the non-null StringAdapter, so this pass accepts
                    // only a string value for it.
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // As with access, a missing __typename fails with IllegalStateException, because no
            // fragment could be chosen without it.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            var NGPLimits_LimitsGranted: SystemMetrics.OnNGPLimits? = null
            var NGPLimitsExceededError_LimitsDenied: SystemMetrics.OnNGPLimitsExceededError? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPLimits").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                // With __typename NGPLimits, TokenAdapter reads ngpToken into onNGPLimits. With
                // NGPLimitsExceededError, the next branch fills reason and localizedString
                // instead.
                NGPLimits_LimitsGranted = TokenAdapter.read(reader, customScalarAdapters)
            }

            if (possibleTypes("NGPLimitsExceededError").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                NGPLimitsExceededError_LimitsDenied = LimitsExceededAdapter.read(reader, customScalarAdapters)
            }

            return SystemMetrics.Limits(
                typename = typename,
                onNGPLimits = NGPLimits_LimitsGranted,
                onNGPLimitsExceededError = NGPLimitsExceededError_LimitsDenied
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Limits
        ) {
            // Writes __typename, then the fields of whichever fragment is non-null, directly into
            // the same JSON object.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)


            if (value.onNGPLimits != null) {
                TokenAdapter.write(writer, customScalarAdapters, value.onNGPLimits)
            }

            if (value.onNGPLimitsExceededError != null) {
                LimitsExceededAdapter.write(writer, customScalarAdapters, value.onNGPLimitsExceededError)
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
     * Reads the fragment for granted limits, whose single field ngpToken is required.
     */
    object TokenAdapter : Adapter<SystemMetrics.OnNGPLimits> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPLimits =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.OnNGPLimits) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPLimits {
            var ngpToken: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // StringAdapter is non-null, so ngpToken must be a JSON string when present.
                    0 -> ngpToken = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // An absent ngpToken fails with the library's missing-field error for that name.
            if (ngpToken == null) {
                throw missingField(reader, "ngpToken")
            }

            return SystemMetrics.OnNGPLimits(
                ngpToken = ngpToken!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPLimits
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
     * Reads the limits-exceeded fragment. Both of its fields are optional, so this read has no
     * required-field check of its own.
     */
    object LimitsExceededAdapter : Adapter<SystemMetrics.OnNGPLimitsExceededError> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPLimitsExceededError =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPLimitsExceededError,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPLimitsExceededError {
            var reason: Selected? = null
            var localizedString: SystemMetrics.LocalizedString? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // reason is read through SelectedAdapter wrapped with nullable(), so a JSON
                    // null gives a null reason.
                    0 -> reason = SelectedAdapter.nullable().fromJson(reader, customScalarAdapters)
                    // ValueAdapter reads this localizedString into LocalizedString, the class kept
                    // apart from LocalizedString1 used under the denied-access error.
                    1 -> localizedString = ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.OnNGPLimitsExceededError(
                reason = reason,
                localizedString = localizedString
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPLimitsExceededError
        ) {
            // Both keys are always written, with JSON null for any absent value.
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
     * Maps the localized message object under a denied access into LocalizedString1. Its single
     * value field may be null or missing, and neither case throws.
     */
    object MetricsAdapter : Adapter<SystemMetrics.LocalizedString1> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LocalizedString1 =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.LocalizedString1,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LocalizedString1 {
            var value: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.LocalizedString1(
                value = value
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.LocalizedString1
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
     * Maps the localized message object under a limits error into LocalizedString. It has the same
     * one-field shape as MetricsAdapter, but produces a different data class.
     */
    object ValueAdapter : Adapter<SystemMetrics.LocalizedString> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LocalizedString =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.LocalizedString) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.LocalizedString {
            var value: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // NullableStringAdapter accepts a JSON null, so a message object with a null
                    // value still reads successfully.
                    0 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.LocalizedString(
                value = value
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.LocalizedString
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
     * Reads the player object from the denied-access fragment. Its single optional field,
     * activeEnforcement, is passed to EnforcementAdapter with buffering on, so that adapter can
     * rewind.
     */
    object ActiveEnforcementAdapter : Adapter<SystemMetrics.Player> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Player =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Player,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.Player {
            var activeEnforcement: SystemMetrics.ActiveEnforcement? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) is required here because EnforcementAdapter rewinds the reader
                    // once per matching enforcement type.
                    0 -> activeEnforcement = EnforcementAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return SystemMetrics.Player(
                activeEnforcement = activeEnforcement
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.Player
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
     * Reads the polymorphic enforcement object. Unlike the other polymorphic adapters, its first
     * pass also collects the shared enforcementId before rewinding for each matching type.
     */
    object EnforcementAdapter : Adapter<SystemMetrics.ActiveEnforcement> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.ActiveEnforcement =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.ActiveEnforcement,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.ActiveEnforcement {
            var typename: String? = null
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    // enforcementId is read here at the enforcement level, and each fragment
                    // adapter reads it again after the rewind.
                    1 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A missing __typename stops the read before any fragment pass or the enforcementId
            // check.
            if (typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            // The three fragments are checked independently, and each type condition names one
            // type, so a given __typename fills at most one of them.
            var NGPEnforcement_Ban: SystemMetrics.OnNGPEnforcementBan? = null
            var NGPEnforcement_Suspension: SystemMetrics.OnNGPEnforcementSuspension? = null
            var NGPEnforcement_Warning: SystemMetrics.OnNGPEnforcementWarning? = null

            // The object is read again for every fragment whose type condition matches __typename
            if (possibleTypes("NGPEnforcement_Ban").evaluate(customScalarAdapters.falseVariables, typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
                reader.rewind()
                // With __typename NGPEnforcement_Suspension, enforcementId e1 and restrictedUntil
                // set, Ban and Warning stay null. onNGPEnforcementSuspension is filled with both
                // fields read again from the rewound object.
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

            // This check runs after the fragment passes. So with a matching type and no
            // enforcementId, the fragment adapter's own check for the same field fails first.
            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.ActiveEnforcement(
                typename = typename,
                enforcementId = enforcementId!!,
                onNGPEnforcementBan = NGPEnforcement_Ban,
                onNGPEnforcementSuspension = NGPEnforcement_Suspension,
                onNGPEnforcementWarning = NGPEnforcement_Warning
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.ActiveEnforcement
        ) {
            // __typename and enforcementId are written before any fragment fields are merged into
            // the object.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.typename)

            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)


            if (value.onNGPEnforcementBan != null) {
                BanAdapter.write(writer, customScalarAdapters, value.onNGPEnforcementBan)
            }

            if (value.onNGPEnforcementSuspension != null) {
                SuspensionAdapter.write(writer, customScalarAdapters, value.onNGPEnforcementSuspension)
            }

            if (value.onNGPEnforcementWarning != null) {
                WarningAdapter.write(writer, customScalarAdapters, value.onNGPEnforcementWarning)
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
     * Reads the ban fragment, which holds only the required enforcementId, re-read from the
     * enclosing enforcement object.
     */
    object BanAdapter : Adapter<SystemMetrics.OnNGPEnforcementBan> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementBan =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.OnNGPEnforcementBan) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementBan {
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A ban without enforcementId fails here, before the enclosing adapter's own check.
            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.OnNGPEnforcementBan(
                enforcementId = enforcementId!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPEnforcementBan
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

    /**
     * Reads the suspension fragment: the required enforcementId plus restrictedUntil, which is
     * kept as an untyped value.
     */
    object SuspensionAdapter : Adapter<SystemMetrics.OnNGPEnforcementSuspension> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementSuspension =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPEnforcementSuspension,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementSuspension {
            var enforcementId: String? = null
            var restrictedUntil: kotlin.Any? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    // AnyAdapter keeps restrictedUntil in whatever Kotlin form the library reads
                    // the JSON value as, so no type is imposed on it.
                    1 -> restrictedUntil = AnyAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            // restrictedUntil is required as well. The checks run in field order, so when both
            // fields are missing, enforcementId is the one reported.
            if (restrictedUntil == null) {
                throw missingField(reader, "restrictedUntil")
            }

            return SystemMetrics.OnNGPEnforcementSuspension(
                enforcementId = enforcementId!!,
                restrictedUntil = restrictedUntil!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPEnforcementSuspension
        ) {
            writer.name("enforcementId")
            StringAdapter.toJson(writer, customScalarAdapters, value.enforcementId)

            writer.name("restrictedUntil")
            // AnyAdapter writes the stored value back in the same untyped form it was read in.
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
     * Reads the renewedAccessToken object of the granted-access fragment. The object itself is
     * optional, but its token is required whenever the object is present.
     */
    object RenewedTokenAdapter : Adapter<SystemMetrics.RenewedAccessToken> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.RenewedAccessToken =
            read(reader, customScalarAdapters)

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.RenewedAccessToken,
        ) = write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.RenewedAccessToken {
            var token: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> token = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // An empty renewedAccessToken object fails with a missing-field error for token,
            // rather than producing a token-less value.
            if (token == null) {
                throw missingField(reader, "token")
            }

            return SystemMetrics.RenewedAccessToken(
                token = token!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.RenewedAccessToken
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
     * Reads the warning fragment, which, like the ban fragment, carries only the required
     * enforcementId.
     */
    object WarningAdapter : Adapter<SystemMetrics.OnNGPEnforcementWarning> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementWarning =
            read(reader, customScalarAdapters)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SystemMetrics.OnNGPEnforcementWarning) =
            write(writer, customScalarAdapters, value)

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SystemMetrics.OnNGPEnforcementWarning {
            var enforcementId: String? = null

            loop@while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> enforcementId = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A warning without enforcementId fails here with the library's missing-field error.
            if (enforcementId == null) {
                throw missingField(reader, "enforcementId")
            }

            return SystemMetrics.OnNGPEnforcementWarning(
                enforcementId = enforcementId!!
            )
        }

        @Suppress(names = arrayOf("UNUSED_VARIABLE"))
        fun write(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SystemMetrics.OnNGPEnforcementWarning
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
