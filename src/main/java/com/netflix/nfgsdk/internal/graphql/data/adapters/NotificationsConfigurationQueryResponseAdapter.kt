/*
 * Turns the GraphQL response for the notifications configuration into typed models and back,
 * through nested adapters that mirror the response shape: Data, then the current game's
 * configuration, then a firebaseConfig union, then clientInfo and projectInfo. Each read loops on
 * selectName until the object runs out of names, so fields may arrive in any order, and required
 * fields that never appeared are reported through missingField. The union adapter reads __typename
 * from a buffered object, then rewinds and hands the same object to whichever fragment adapter
 * matches. Each write emits the fields in a fixed order. NotFoundErrorAdapter gets its one field
 * name from decode, reads a character table that init must fill first, and advances counters that
 * every call shares.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.guard.runtime.DecodeCursor
import com.netflix.mediaclient.runtime.MethodCache
import com.netflix.nfgsdk.internal.graphql.data.NotificationsConfigurationQuery
import java.lang.reflect.Method

/**
 * Groups the adapters; only Data is the entry point, and the others are reached through it.
 */
object NotificationsConfigurationQueryResponseAdapter {
    object Data : Adapter<NotificationsConfigurationQuery.Data> {

        /**
         * selectName returns an index into this list, so the list order must match the when
         * branches in read.
         */
        val NAMES: List<String> = listOf("ngpCurrentGameNotificationsConfiguration")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.Data {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.Data {
            var ngpCurrentGameNotificationsConfiguration: NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration? = null

            while (true) {
                // selectName skips names that are not in NAMES and returns -1 at the end of the
                // object, which is the else branch that ends the loop.
                when (reader.selectName(NAMES)) {
                    // obj() consumes the surrounding braces, and nullable() lets a JSON null leave
                    // the field null instead of failing.
                    0 -> ngpCurrentGameNotificationsConfiguration = FirebaseConfigWrapperAdapter.obj().nullable()
                        .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return NotificationsConfigurationQuery.Data(
                ngpCurrentGameNotificationsConfiguration = ngpCurrentGameNotificationsConfiguration
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.Data) {
            write(writer, customScalarAdapters, value)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.Data) {
            writer.name("ngpCurrentGameNotificationsConfiguration")
            // A null configuration is written as JSON null through the nullable wrapper.
            FirebaseConfigWrapperAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                value.ngpCurrentGameNotificationsConfiguration)
        }
    }
    /**
     * Reads the object that holds the firebaseConfig union; the field is optional, so an absent or
     * null value leaves it null.
     */
    object FirebaseConfigWrapperAdapter : Adapter<NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration> {

        val NAMES: List<String> = listOf("firebaseConfig")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration {
            var firebaseConfig: NotificationsConfigurationQuery.FirebaseConfig? = null

            while (true) {
                when (reader.selectName(NAMES)) {
                    // obj(true) buffers the whole object, which the union adapter needs so that
                    // its rewind calls can replay the fields.
                    0 -> firebaseConfig = FirebaseConfigResultAdapter.obj(true).nullable()
                        .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration(
                firebaseConfig = firebaseConfig
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration) {
            write(writer, customScalarAdapters, value)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.NgpCurrentGameNotificationsConfiguration) {
            writer.name("firebaseConfig")
            FirebaseConfigResultAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
                value.firebaseConfig)
        }
    }
    /**
     * Decodes the firebaseConfig union: __typename picks which of the two fragment models get
     * filled, and the other stays null.
     */
    object FirebaseConfigResultAdapter : Adapter<NotificationsConfigurationQuery.FirebaseConfig> {

        val NAMES: List<String> = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.FirebaseConfig {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.FirebaseConfig {
            var __typename: String? = null

            // Only __typename is taken in this first pass; every other field is skipped here and
            // read again after the rewind.
            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // A union without __typename cannot be resolved, so read throws IllegalStateException
            // instead of returning a model with both fragments null.
            check(__typename != null) {
                "__typename was not found"
            }

            var onNGPMessaging_FirebaseConfig: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig? = null
            var onNGPMessaging_FirebaseConfigNotFoundError: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError? = null

            // Check for fragment 'FirebaseConfig'.
            if (possibleTypes("NGPMessaging_FirebaseConfig").evaluate(
                    customScalarAdapters.falseVariables, __typename, customScalarAdapters.deferredFragmentIdentifiers,
                        null)) {
                // Without the rewind the reader would already be past the fields, including any
                // that came before __typename, and the fragment adapter would find none.
                reader.rewind()
                onNGPMessaging_FirebaseConfig = FirebaseConfigAdapter.read(reader, customScalarAdapters)
            }

            // Check for fragment 'FirebaseConfigNotFoundError'.
            if (possibleTypes("NGPMessaging_FirebaseConfigNotFoundError").evaluate(
                    customScalarAdapters.falseVariables, __typename, customScalarAdapters.deferredFragmentIdentifiers,
                        null)) {
                // Rewinds again so that the second fragment check also starts from the first field
                // of the object.
                reader.rewind()
                onNGPMessaging_FirebaseConfigNotFoundError = NotFoundErrorAdapter.read(reader, customScalarAdapters)
            }

            return NotificationsConfigurationQuery.FirebaseConfig(
                __typename = __typename,
                onNGPMessaging_FirebaseConfig = onNGPMessaging_FirebaseConfig,
                    onNGPMessaging_FirebaseConfigNotFoundError = onNGPMessaging_FirebaseConfigNotFoundError
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.FirebaseConfig) {
            write(writer, customScalarAdapters, value)
        }

        /**
         * The fragment fields are written into the same JSON object as __typename, not nested,
         * matching how read takes them.
         */
        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.FirebaseConfig) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            value.onNGPMessaging_FirebaseConfig?.let {
                FirebaseConfigAdapter.write(writer, customScalarAdapters, it)
            }

            value.onNGPMessaging_FirebaseConfigNotFoundError?.let {
                NotFoundErrorAdapter.write(writer, customScalarAdapters, it)
            }
        }
    }
    /**
     * Reads and writes the not-found error fragment, whose only field name is produced by decode
     * instead of being written out in the source.
     */
    object NotFoundErrorAdapter : Adapter<NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError> {

        // Counters that drive the opaque branch predicates below
        private var decodeCounterA = 0
        /**
         * decodeCounterA and decodeCounterB are changed only inside decode, and each new value is
         * taken modulo 128, so it stays in 0..127.
         */
        private var decodeCounterB = 1
        /**
         * Stays null until initCharTable runs; decode copies its characters from this table.
         */
        private var charTable: CharArray? = null
        /**
         * counterA and counterB are advanced by fromJson, toJson and write, each kept in 0..127 by
         * the modulo.
         */
        private var counterB = 1
        private var counterA = 0
        /**
         * initCounterA and initCounterB are touched only by init.
         */
        private var initCounterA = 0
        private var initCounterB = 0

        /**
         * Holds exactly one name, set once in init from decode's output; read selects on it.
         */
        val NAMES: List<String>

        /**
         * initCharTable must run before decode, because decode reads charTable.
         */
        init {
            initCounterB = 1
            initCharTable()
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), false, "", out)
            // decode returns its result only through out[0], so the cast reads back what decode
            // stored there; intern returns the shared instance of an equal string.
            NAMES = listOf((out[0] as String).intern())
            val step = initCounterA + 7
            initCounterB = step % 128
        }

        // Rebuilds an obfuscated string from the character table and stores it in out[0]
        private fun decode(data: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            // Each character of mask becomes one ISO-8859-1 byte, giving one flag per output
            // character; a null mask skips the per-character pass entirely.
            var flags: ByteArray? = null
            if (mask != null) {
                val step = decodeCounterA + 115
                decodeCounterB = step % 128
                flags = mask.toByteArray(Charsets.ISO_8859_1)
            }
            val cursor = DecodeCursor()
            // The data layout is positional: [0] start offset in the table, [1] output length, [2]
            // shift amount, [3] rotation amount.
            val offset = data[0]
            val length = data[1]
            val shift = data[2]
            val rotation = data[3]
            var table = charTable
            if (table != null) {
                // Each table character goes through a reflectively obtained method;
                // MethodCache.lookup returns it when cached, and load builds it otherwise.
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val c = table[i]
                    mapped[i] = try {
                        val method = MethodCache.lookup(1376189743)
                            ?: MethodCache.load(51 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                                116 - (ViewConfiguration.getLongPressTimeout() shr 16), -1214358580, false,
                                "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions, so the cause is rethrown to let
                        // callers see the underlying error.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Takes length characters starting at offset, so offset + length must not exceed the
            // table size or arraycopy throws.
            System.arraycopy(table, offset, chars, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                // Nothing in the loop body increments cursor.index; the loop relies on the method
                // invoked with the cursor further down to advance it.
                while (cursor.index < length) {
                    // A flag of 1 selects one mapping method, and any other flag value selects the
                    // other; both take the current and the previous character.
                    if (flags[cursor.index].toInt() == 1) {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        decoded[position] = try {
                            val method = MethodCache.lookup(2001965279)
                                ?: MethodCache.load(52 - KeyEvent.normalizeMetaState(0),
                                    TextUtils.getTrimmedLength("").toChar(),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 116, -1832176068,
                                    false, "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!))
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        decoded[position] = try {
                            val method = MethodCache.lookup(226957917)
                                ?: MethodCache.load(52 - Color.argb(0, 0, 0, 0),
                                    Color.argb(0, 0, 0, 0).toChar(), 116 - TextUtils.indexOf("", "", 0, 0),
                                    -400573250, false, "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!))
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    previous = decoded[cursor.index]
                    try {
                        var method = MethodCache.lookup(1685188380)
                        if (method == null) {
                            val first = (ViewConfiguration.getFadingEdgeLength() shr 16) + 52
                            val second = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = MethodCache.load(first, second,
                                117 - elapsedRealtimeNanos.compareTo(0L),
                                -2115417601, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation places; for example "abcde" with rotation 2 gives split 3,
            // copies "ab" to positions 3 and 4 and "cde" to 0..2, giving "cdeab". rotation must
            // not exceed length.
            if (rotation > 0) {
                val step = decodeCounterB + 3
                decodeCounterA = step % 128
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                val next = decodeCounterA + 71
                decodeCounterB = next % 128
            }
            // Reverses the characters after the rotation, so the two steps are not
            // interchangeable.
            if (reverse) {
                val step = decodeCounterB + 99
                decodeCounterA = step % 128
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            // Subtracts the shift from each character, so 'd' with shift 3 becomes 'a'; when step
            // is odd the loop starts at 1 and the first character keeps its value.
            if (shift > 0) {
                val step = decodeCounterB + 25
                decodeCounterA = step % 128
                if (step % 2 != 0) {
                    cursor.index = 1
                } else {
                    cursor.index = 0
                }
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - data[2]
                    cursor.index++
                }
            }
            // Builds a new String from the final characters and stores it in the only slot of out.
            out[0] = String(chars)
        }

        /**
         * Sets the table that decode reads, so it must run before the first decode call.
         */
        private fun initCharTable() {
            charTable = charArrayOf()
        }

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError {
            // The new counterA depends on counterB, and the parity of step decides which of the
            // two paths below is taken.
            val step = counterB + 11
            counterA = step % 128
            if (step % 2 != 0) {
                read(reader, customScalarAdapters)
                throw NullPointerException()
            }
            val result = read(reader, customScalarAdapters)
            val next = counterA + 3
            counterB = next % 128
            return result
        }

        /**
         * The single selected field is required; when it is missing, decode produces the field
         * name that missingField reports.
         */
        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError {
            var content: String? = null

            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            if (content != null) {
                return NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError(
                    message = content
                )
            }
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), false, "", out)
            // missingField throws, so read needs no return after this call.
            missingField(reader, (out[0] as String).intern())
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError) {
            val step = counterB + 21
            counterA = step % 128
            write(writer, customScalarAdapters, value)
            val next = counterA + 35
            counterB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * The field name is decoded again on every write instead of being taken from NAMES.
         */
        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfigNotFoundError) {
            val step = counterA + 123
            counterB = step % 128
            val out = arrayOfNulls<Any>(1)
            decode(intArrayOf(), false, "", out)
            writer.name((out[0] as String).intern())
            StringAdapter.toJson(writer, customScalarAdapters, value.message)
            val next = counterB + 115
            counterA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }
    /**
     * Reads the concrete Firebase configuration fragment; the union adapter hands it the reader
     * after rewinding.
     */
    object FirebaseConfigAdapter : Adapter<NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig> {

        val NAMES: List<String> = listOf("clientInfo", "projectInfo")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig {
            var clientInfo: NotificationsConfigurationQuery.ClientInfo? = null
            var projectInfo: NotificationsConfigurationQuery.ProjectInfo? = null

            while (true) {
                when (reader.selectName(NAMES)) {
                    // Nested objects here use obj() without buffering because nothing below them
                    // rewinds.
                    0 -> clientInfo = ClientInfoAdapter.obj().fromJson(reader, customScalarAdapters)
                    1 -> projectInfo = ProjectInfoAdapter.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Both nested objects are required, and missingField throws for the first one absent,
            // checking clientInfo before projectInfo.
            return NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig(
                clientInfo = clientInfo ?: missingField(reader, "clientInfo"),
                projectInfo = projectInfo ?: missingField(reader, "projectInfo")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig) {
            write(writer, customScalarAdapters, value)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.OnNGPMessaging_FirebaseConfig) {
            writer.name("clientInfo")
            ClientInfoAdapter.obj().toJson(writer, customScalarAdapters, value.clientInfo)
            writer.name("projectInfo")
            ProjectInfoAdapter.obj().toJson(writer, customScalarAdapters, value.projectInfo)
        }
    }
    /**
     * All three client fields are required strings, read in any order and written back in the
     * order of NAMES.
     */
    object ClientInfoAdapter : Adapter<NotificationsConfigurationQuery.ClientInfo> {

        val NAMES: List<String> = listOf("currentApiKey", "mobileSdkAppId", "androidPackageName")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.ClientInfo {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.ClientInfo {
            var currentApiKey: String? = null
            var mobileSdkAppId: String? = null
            var androidPackageName: String? = null

            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> currentApiKey = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> mobileSdkAppId = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> androidPackageName = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // The elvis chain reports the first missing field in the order currentApiKey,
            // mobileSdkAppId, androidPackageName.
            return NotificationsConfigurationQuery.ClientInfo(
                currentApiKey = currentApiKey ?: missingField(reader, "currentApiKey"),
                mobileSdkAppId = mobileSdkAppId ?: missingField(reader, "mobileSdkAppId"),
                androidPackageName = androidPackageName ?: missingField(reader, "androidPackageName")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.ClientInfo) {
            write(writer, customScalarAdapters, value)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.ClientInfo) {
            writer.name("currentApiKey")
            StringAdapter.toJson(writer, customScalarAdapters, value.currentApiKey)
            writer.name("mobileSdkAppId")
            StringAdapter.toJson(writer, customScalarAdapters, value.mobileSdkAppId)
            writer.name("androidPackageName")
            StringAdapter.toJson(writer, customScalarAdapters, value.androidPackageName)
        }
    }
    /**
     * Both project fields are required and held as strings, projectNumber included.
     */
    object ProjectInfoAdapter : Adapter<NotificationsConfigurationQuery.ProjectInfo> {

        val NAMES: List<String> = listOf("projectId", "projectNumber")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.ProjectInfo {
            return read(reader, customScalarAdapters)
        }

        fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsConfigurationQuery.ProjectInfo {
            var projectId: String? = null
            var projectNumber: String? = null

            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> projectId = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> projectNumber = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // An absent projectId is reported before an absent projectNumber.
            return NotificationsConfigurationQuery.ProjectInfo(
                projectId = projectId ?: missingField(reader, "projectId"),
                projectNumber = projectNumber ?: missingField(reader, "projectNumber")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.ProjectInfo) {
            write(writer, customScalarAdapters, value)
        }

        fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsConfigurationQuery.ProjectInfo) {
            writer.name("projectId")
            StringAdapter.toJson(writer, customScalarAdapters, value.projectId)
            writer.name("projectNumber")
            StringAdapter.toJson(writer, customScalarAdapters, value.projectNumber)
        }
    }
}
