/*
 * Converts the JSON of the NgpLogin mutation result to and from its model classes, using nested
 * Apollo Adapter objects. NgpLoginAdapter reads the top-level field and hands it to
 * LoginResultAdapter. That adapter reads __typename, matches it against LoginSuccess, LoginFailure
 * and NGPSignupRequired, and rewinds to re-read the same object through AccountAdapter,
 * CauseAdapter or FlowStateAdapter. Those delegate further to TypenameMetricAdapter, ValueAdapter
 * and TypenameFlowAdapter, which rewind once more so shared fragment adapters can read the object.
 * Every rewind depends on the caller wrapping the adapter with obj(true), which buffers the
 * object; CauseAdapter also builds one of its field names at runtime with decode.
 */
package com.netflix.nfgsdk.internal.graphql.data.c

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.cipher.runtime.CipherState
import com.netflix.mediaclient.reflect.MethodCache
import com.netflix.nfgsdk.internal.graphql.data.type.ErrorDetails
import java.lang.reflect.Method

object DeviceBatteryMetricsCollector1 {

    /**
     * Reads an Account as its __typename plus the fields that UserFragmentAdapters.accountFields
     * reads from the same JSON object.
     */
    object TypenameMetricAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Account> {
        val typenameField = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Account {
            var typename: String? = null
            // selectName gives 0 only for __typename and -1 once the object has no more fields,
            // which ends the loop.
            loop@ while (true) {
                when (reader.selectName(typenameField)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Rewinding returns to the start of the object so the fragment adapter can read fields
            // this loop passed over; this works because AccountAdapter wraps this adapter with
            // obj(true).
            reader.rewind()
            val value = com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.accountFields.fromJson(reader, customScalarAdapters)
            // The check runs after the fragment read, so a missing __typename fails only once the
            // whole object has been consumed.
            if (typename == null) {
                missingField(reader, "__typename")
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Account(
                    typename,
                    value
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Account) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment's fields are written into the same object right after __typename,
            // matching the flat shape that fromJson reads.
            com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.accountFields.toJson(writer, customScalarAdapters, value.accountFields)
        }
    }

    object NgpLoginAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Data> {
        val ngpLoginField = listOf("ngpLogin")

        /**
         * If ngpLogin is absent, the loop ends without assigning it and Data holds null; an
         * explicit JSON null also gives null through nullable().
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Data {
            var ngpLogin: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.NgpLogin? = null
            loop@ while (true) {
                when (reader.selectName(ngpLoginField)) {
                    // obj(true) buffers the nested object, which LoginResultAdapter needs because
                    // it rewinds it up to three times.
                    0 -> ngpLogin = LoginResultAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Data(
                    ngpLogin
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Data) {
            writer.name("ngpLogin")
            LoginResultAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.ngpLogin)
        }
    }

    /**
     * Same pattern as TypenameMetricAdapter, but the delegate is the signupFlowState fragment;
     * FlowStateAdapter supplies the buffering needed for the rewind.
     */
    object TypenameFlowAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.FlowState> {
        val typenameField = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.FlowState {
            var typename: String? = null
            loop@ while (true) {
                when (reader.selectName(typenameField)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Without this rewind the fragment adapter would start after __typename and miss any
            // fields that came before it.
            reader.rewind()
            val value = com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.signupFlowState.fromJson(reader, customScalarAdapters)
            if (typename == null) {
                missingField(reader, "__typename")
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.FlowState(
                    typename,
                    value
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.FlowState) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            com.netflix.nfgsdk.internal.graphql.data.adapters.UserFragmentAdapters.signupFlowState.toJson(writer, customScalarAdapters, value.signupFlowState)
        }
    }

    object ValueAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Message> {
        val valueField = listOf("value")

        /**
         * Only the value field is recognised; it is nullable, so a missing or null value gives a
         * Message holding null.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Message {
            var `value`: String? = null
            loop@ while (true) {
                when (reader.selectName(valueField)) {
                    0 -> `value` = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Message(
                    value
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Message) {
            writer.name("value")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        }
    }

    object LoginResultAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.NgpLogin> {
        val typenameField = listOf("__typename")

        /**
         * Builds an NgpLogin in which each of the three inline-fragment fields is filled only when
         * __typename belongs to that fragment's possible types.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.NgpLogin {
            var __typename: String? = null
            loop@ while (true) {
                when (reader.selectName(typenameField)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // __typename has to be known before any fragment is picked, so its absence throws
            // IllegalStateException here instead of reaching missingField.
            checkNotNull(__typename) { "__typename was not found" }
            var account: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginSuccess? = null
            // evaluate compares __typename with the single possible type. Each check names a
            // different type, so one typename can fill at most one of the three fields. For
            // example, "LoginFailure" fills only cause, and an unlisted typename leaves all three
            // null.
            if (possibleTypes("LoginSuccess").evaluate(customScalarAdapters.falseVariables,
                            __typename,
                            customScalarAdapters.deferredFragmentIdentifiers,
                            null)) {
                // Each fragment adapter reads from the start of the object, so every matching
                // branch rewinds first.
                reader.rewind()
                account = AccountAdapter.fromJson(reader, customScalarAdapters)
            }
            var cause: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginFailure? = null
            if (possibleTypes("LoginFailure").evaluate(customScalarAdapters.falseVariables,
                            __typename,
                            customScalarAdapters.deferredFragmentIdentifiers,
                            null)) {
                reader.rewind()
                cause = CauseAdapter.fromJson(reader, customScalarAdapters)
            }
            var flowState: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnNGPSignupRequired? = null
            if (possibleTypes("NGPSignupRequired").evaluate(customScalarAdapters.falseVariables,
                            __typename,
                            customScalarAdapters.deferredFragmentIdentifiers,
                            null)) {
                reader.rewind()
                flowState = FlowStateAdapter.fromJson(reader, customScalarAdapters)
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.NgpLogin(
                    __typename,
                    account,
                    cause,
                    flowState
            )
        }

        /**
         * Writes __typename, then the fields of whichever fragments are non-null, all flattened
         * into the same JSON object.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.NgpLogin) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            if (value.onLoginSuccess != null)
                AccountAdapter.toJson(writer, customScalarAdapters, value.onLoginSuccess)
            if (value.onLoginFailure != null)
                CauseAdapter.toJson(writer, customScalarAdapters, value.onLoginFailure)
            if (value.onNGPSignupRequired != null)
                FlowStateAdapter.toJson(writer, customScalarAdapters, value.onNGPSignupRequired)
        }
    }

    /**
     * Reads a LoginFailure object with three fields. The second field's name is not written out as
     * a literal; the init block produces it with decode.
     */
    object CauseAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginFailure> {
        /**
         * These three values take part in every output char of decode. initSeeds sets them before
         * decode first runs.
         */
        private var seedLong = 0L
        private var seedInt = 0
        private var seedChar = '\u0000'
        /**
         * Each seed is XORed with this mask inside decode before it is mixed into an output char.
         */
        private val cipherMask = 0xaae3c5b89bf57328UL.toLong()
        /**
         * The order matters: fromJson maps selectName indices 0, 1 and 2 to cause, the Message
         * field and __typename.
         */
        val fieldNames: List<String>

        /**
         * The field initializers above run before this block, so the values set by initSeeds stay
         * in place when decode uses them.
         */
        init {
            initSeeds()
            val offset = Color.red(0) - 345565060
            val key = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
            val out = arrayOfNulls<Any>(1)
            // The result is interned and put at index 1 of fieldNames. toJson calls decode again
            // with the same cipher, key and seed texts to produce the name it writes.
            decode(offset, "\u628c\ub17a\u7340\u35e9\ub730\uc409\u8966", "\u7c7f\u6718\uf3eb\u8afc", key, "\u0000\u0000\u0000\u0000", out)
            fieldNames = listOf("cause", (out[0] as String).intern(), "__typename")
        }

        internal fun initSeeds() {
            seedLong = -6132840870867274968L
            seedInt = -988965860
            seedChar = '\u7328'
        }

        // Decodes an obfuscated string into out[0], using helper methods resolved at runtime.
        private fun decode(offset: Int, cipherText: String, keyText: String, key: Char, seedText: String, out: Array<Any?>) {
            // The key and seed tables are copies of the four-char texts, so a call never alters
            // its inputs. Only the copies take the key XOR and the offset.
            val seeds = seedText.toCharArray()
            val keys = keyText.toCharArray()
            val cipher = cipherText.toCharArray()
            val state = CipherState()
            val keyTable = keys.copyOf()
            val seedTable = seeds.copyOf()
            keyTable[0] = (keyTable[0].code xor key.code).toChar()
            seedTable[2] = (seedTable[2].code + offset).toChar()
            val plain = CharArray(cipher.size)
            state.index = 0
            // Each pass produces one output char, so the result always has the same length as
            // cipherText.
            while (state.index < cipher.size) {
                var first = 0
                var second = 0
                try {
                    // Each helper is first looked up in MethodCache by its id and is resolved only
                    // if that lookup returns null.
                    var firstMethod = MethodCache.find(-725314182)
                    if (firstMethod == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        firstMethod = MethodCache.resolve(
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 51,
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                                115 - TextUtils.indexOf("", '0', 0),
                                828126105, false, "D", arrayOf<Class<*>>(Any::class.java))
                    }
                    // first and second are used as indices into the four-element tables, so the
                    // helpers have to return 0 to 3; any other value throws
                    // ArrayIndexOutOfBoundsException.
                    first = (firstMethod as Method).invoke(null, state) as Int
                    var secondMethod = MethodCache.find(2097700528)
                    if (secondMethod == null) {
                        secondMethod = MethodCache.resolve(
                                AndroidCharacter.getMirror('0').code + 4,
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                116 - View.resolveSize(0, 0),
                                -1735329709, false, "z", arrayOf<Class<*>>(Any::class.java))
                    }
                    second = (secondMethod as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the helper, so the cause is rethrown to
                    // surface the helper's own exception.
                    throw e.cause ?: e
                }
                // The key char picked by state.index % 4 goes through this multiplication and
                // then, together with the seed at first, into the third helper, which updates
                // state.
                val mixed = keyTable[state.index % 4].code * 32718
                val seedAtFirst = seedTable[first]
                try {
                    var thirdMethod = MethodCache.find(1229648665)
                    if (thirdMethod == null) {
                        thirdMethod = MethodCache.resolve(
                                52 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 116,
                                -1395501574, false, "C",
                                arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java))
                    }
                    (thirdMethod as Method).invoke(null, state, mixed, seedAtFirst.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The fourth helper combines the key char at second with the seed at first and
                // returns the seed char that replaces the one at second.
                val mixedSecond = keyTable[second].code * 32718
                val seedAgain = seedTable[first]
                val nextSeed = try {
                    var fourthMethod = MethodCache.find(-453600601)
                    if (fourthMethod == null) {
                        fourthMethod = MethodCache.resolve(
                                Color.alpha(0) + 52,
                                View.MeasureSpec.getSize(0).toChar(),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 116,
                                24001604, false, "A",
                                arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    }
                    (fourthMethod as Method).invoke(null, mixedSecond, seedAgain.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                seedTable[second] = nextSeed
                // The key table also changes on every pass, so each output char depends on all the
                // chars processed before it.
                keyTable[second] = state.nextKey
                val position = state.index
                val cipherChar = cipher[state.index]
                // The output char is the key char XORed with the cipher char and with each masked
                // seed; the Long result is cut back to a char.
                plain[position] = (((keyTable[second].code xor cipherChar.code).toLong()
                        xor (seedLong xor cipherMask)
                        xor (seedInt.toLong() xor cipherMask).toInt().toLong()
                        xor (seedChar.code.toLong() xor cipherMask).toInt().toChar().code.toLong())).toInt().toChar()
                state.index++
            }
            // The caller receives the result through out[0] and casts it to String.
            out[0] = String(plain)
        }

        /**
         * Unknown fields are skipped by selectName. Index 1 matches the decoded name and is read
         * as a nullable Message object.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginFailure {
            var cause: ErrorDetails? = null
            var flowState: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Message? = null
            var __typename: String? = null
            loop@ while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> cause = com.netflix.nfgsdk.internal.graphql.data.type.adapter.ErrorDetailsAdapter.fromJson(reader, customScalarAdapters)
                    1 -> flowState = ValueAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                    2 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // cause and __typename are required, so missingField throws if either was never read.
            // A missing Message field only leaves it null.
            if (cause == null) {
                missingField(reader, "cause")
            }
            if (__typename == null) {
                missingField(reader, "__typename")
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginFailure(
                    cause,
                    flowState,
                    __typename
            )
        }

        /**
         * Writes the fields in the same order as fieldNames: cause, the decoded name with the
         * message, then __typename.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginFailure) {
            writer.name("cause")
            com.netflix.nfgsdk.internal.graphql.data.type.adapter.ErrorDetailsAdapter.toJson(writer, customScalarAdapters, value.cause)
            // The offset is computed the same way as in init, so decode gets the same inputs as
            // when fieldNames was built.
            val offset = -345565060 - Color.green(0)
            val key = Color.argb(0, 0, 0, 0).toChar()
            val out = arrayOfNulls<Any>(1)
            decode(offset, "\u628c\ub17a\u7340\u35e9\ub730\uc409\u8966", "\u7c7f\u6718\uf3eb\u8afc", key, "\u0000\u0000\u0000\u0000", out)
            writer.name((out[0] as String).intern())
            ValueAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.message)
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        }
    }

    object AccountAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginSuccess> {
        val accountField = listOf("account")

        /**
         * Reads the single required account field; if it is missing, missingField throws after the
         * loop.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginSuccess {
            var account: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.Account? = null
            loop@ while (true) {
                when (reader.selectName(accountField)) {
                    // obj(true) buffers the account object, which TypenameMetricAdapter needs for
                    // its rewind.
                    0 -> account = TypenameMetricAdapter.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            if (account == null) {
                missingField(reader, "account")
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginSuccess(
                    account
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnLoginSuccess) {
            writer.name("account")
            TypenameMetricAdapter.obj(true).toJson(writer, customScalarAdapters, value.account)
        }
    }

    object FlowStateAdapter : Adapter<com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnNGPSignupRequired> {
        val flowStateField = listOf("flowState")

        /**
         * flowState is optional here: if it is absent or null, OnNGPSignupRequired holds null
         * instead of throwing.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnNGPSignupRequired {
            var flowState: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.FlowState? = null
            loop@ while (true) {
                when (reader.selectName(flowStateField)) {
                    // The nullable wrapper sits outside obj(true), so a JSON null returns null
                    // before any buffering or rewind happens.
                    0 -> flowState = TypenameFlowAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            return com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnNGPSignupRequired(
                    flowState
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation.OnNGPSignupRequired) {
            writer.name("flowState")
            TypenameFlowAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.flowState)
        }
    }
}
