/*
 * Wraps an in-game event as a JSON payload for the logging model and merges its fields into the
 * base event JSON. Callers go through fromEvent or fromJson. Custom events supply a name and JSON
 * text directly, and other events are serialized with Gson. fromJson enforces an 8000-byte UTF-8
 * limit before parsing. If parsing fails, the event is still built, but it carries a one-entry
 * error object and the context type ExceptionOccurred instead of the event name. decrypt recovers
 * the key string used in that error entry.
 */
package com.netflix.games.performance.telemetry

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.cipher.runtime.CipherState
import com.netflix.cl.model.event.discrete.game.inGame.InGameEventBase
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.reflect.MethodCache
import com.netflix.mediaclient.util.GsonUtils
import java.lang.reflect.Method
import org.json.JSONException
import org.json.JSONObject

/**
 * contextType goes to the base class constructor, and the factory methods then add further context
 * types through addContextType.
 */
class GenericInGameEvent(name: String, data: JSONObject, private val contextType: String?) : InGameEventBase(null, contextType, null, null, null) {

    val data: JSONObject

    val name: String

    init {
        this.name = name
        this.data = data
    }

    @Throws(JSONException::class)
    override fun toJSONObject(): JSONObject {
        // Fields from data are written over the base JSON, and JSONObject.put replaces an existing
        // mapping, so a data key that matches a base field wins.
        val json = super.toJSONObject()
        val iterator = data.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            json.put(key, data[key])
        }
        return json
    }

    companion object {
        private const val TAG = "nf_GenericInGameEvent"
        /**
         * Inside decrypt, each of these three constants is XORed with CIPHER_MASK when every
         * output character is formed.
         */
        private const val KEY_INT = -1678413016
        private const val KEY_LONG = -4416800345785613790L
        private const val KEY_CHAR = '\u7328'
        private val CIPHER_MASK = 0xaae3c5b89bf57328uL.toLong()

        // Decodes an obfuscated string constant and stores it in out[0].
        private fun decrypt(offset: Int, input: String, key: String, mask: Char, table: String, out: Array<Any?>) {
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val inputChars = input.toCharArray()
            val state = CipherState()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            // The steps below change only the working copies, so the caller's strings stay as they
            // were: the first key character is XORed with mask and the third table character is
            // shifted by offset.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + offset).toChar()
            val inputLength = inputChars.size
            val output = CharArray(inputLength)
            // state.index is the loop counter and is shared with the reflective helpers, which all
            // receive state. The key is read at index % 4, so it needs at least four characters,
            // and the table needs at least three.
            state.index = 0
            while (state.index < inputLength) {
                try {
                    // Each helper Method is looked up in MethodCache by id and is resolved only
                    // when the lookup returns null.
                    var firstMethod: Any? = MethodCache.lookup(-725314182)
                    if (firstMethod == null) {
                        firstMethod = MethodCache.resolve(
                            52 - KeyEvent.keyCodeFromString(""),
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 116,
                            828126105,
                            false,
                            "D",
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // firstIndex selects the table character for both mixing steps, while
                    // secondIndex selects which key and table slots are rewritten at the end of
                    // the step.
                    val firstIndex = (firstMethod as Method).invoke(null, state) as Int

                    var secondMethod: Any? = MethodCache.lookup(2097700528)
                    if (secondMethod == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        secondMethod = MethodCache.resolve(
                            52 - Color.alpha(0),
                            (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 116,
                            -1735329709,
                            false,
                            "z",
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    val secondIndex = (secondMethod as Method).invoke(null, state) as Int

                    val keyMix = keyCopy[state.index % 4].code * 32718
                    val tableChar = tableCopy[firstIndex]
                    var updateMethod: Any? = MethodCache.lookup(1229648665)
                    if (updateMethod == null) {
                        updateMethod = MethodCache.resolve(
                            TextUtils.lastIndexOf("", '0') + 53,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            116 - ExpandableListView.getPackedPositionType(0L),
                            -1395501574,
                            false,
                            "C",
                            arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    (updateMethod as Method).invoke(null, state, keyMix, tableChar.code)

                    val secondKeyMix = keyCopy[secondIndex].code * 32718
                    val secondTableChar = tableCopy[firstIndex]
                    var mixMethod: Any? = MethodCache.lookup(-453600601)
                    if (mixMethod == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        mixMethod = MethodCache.resolve(
                            ExpandableListView.getPackedPositionType(0L) + 52,
                            View.MeasureSpec.getSize(0).toChar(),
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 115,
                            24001604,
                            false,
                            "A",
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    val mixedChar = (mixMethod as Method).invoke(null, secondKeyMix, secondTableChar.code) as Char

                    // The step feeds back into the working arrays: the mixed character replaces a
                    // table slot and state.value, as left by the helper calls, replaces a key
                    // slot, so later characters depend on earlier ones.
                    tableCopy[secondIndex] = mixedChar
                    keyCopy[secondIndex] = state.value
                    val position = state.index
                    // Each output character is the input character XORed with the updated key slot
                    // and with the three constants, each first XORed with CIPHER_MASK; the final
                    // toChar keeps only the low 16 bits.
                    val mixedBits = inputChars[state.index].code.toLong() xor keyCopy[secondIndex].code.toLong() xor
                        (KEY_LONG xor CIPHER_MASK)
                    output[position] = ((KEY_INT.toLong() xor CIPHER_MASK).toInt().toLong() xor mixedBits xor
                        (KEY_CHAR.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index++
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // its cause is rethrown to surface the original error.
                    throw e.cause ?: e
                }
            }
            // The result is handed back through out[0], and parseEventData reads and casts that
            // slot.
            out[0] = String(output)
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromEvent(event: InGameEvent, contextType: String?): GenericInGameEvent {
            // Custom events already hold a name and JSON text, so they skip Gson and get only the
            // context type that fromJson chooses.
            if (event is Custom) {
                return fromJson(event.name, event.data, contextType)
            }

            // Other events are serialized whole with Gson, and addContextType is then called a
            // second time with event.name, after the call fromJson makes.
            val data = GsonUtils.getGson().toJson(event)
            val name = event.name
            return withContextType(fromJson(name, data!!, contextType), event.name)
        }

        @JvmStatic
        fun withContextType(metric: GenericInGameEvent, contextType: String?): GenericInGameEvent {
            metric.addContextType(contextType)
            return metric
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromJson(name: String, data: String, contextType: String?): GenericInGameEvent {
            var output: GenericInGameEvent

            // The limit counts UTF-8 bytes, not characters: 3000 characters of three bytes each
            // make 9000 bytes and are rejected, while exactly 8000 bytes passes.
            if (data.toByteArray(Charsets.UTF_8).size > 8000) {
                throw IllegalArgumentException(
                    "The event data for event $name provided exceeds the maximum byte limit of 8000"
                )
            }

            val pair = parseEventData(name, data)
            val genericEvent = GenericInGameEvent(name, pair.first, contextType)
            // A successful parse tags the event with its own name as context type; a failed one
            // tags it ExceptionOccurred and keeps the error payload from parseEventData.
            output = if (pair.second) {
                withContextType(genericEvent, name)
            } else {
                withContextType(genericEvent, "ExceptionOccurred")
            }

            return output
        }

        private fun parseEventData(name: String, data: String): Pair<JSONObject, Boolean> {
            return try {
                // The Boolean reports whether data parsed, so fromJson can pick the context type
                // without catching anything itself.
                Pair(JSONObject(data), true)
            } catch (e: JSONException) {
                val message = "Error parsing event json for type $name"
                Log.error(TAG, message, e)
                // The parsing failure is logged and swallowed, and the caller gets a one-entry
                // object whose value is the message followed directly by the exception text, with
                // no separator.
                val map: MutableMap<String, String> = HashMap()
                val offset = ExpandableListView.getPackedPositionGroup(0L) - 347436251
                val mask = (Color.rgb(0, 0, 0) + 16828963).toChar()
                val decoded = arrayOfNulls<Any>(1)
                decrypt(offset, "\u6726\ua0be\u34e3\uc76d\ud370", "\u25a2\u4a8b\u23eb\uf7ca", mask, "\u310a\u0255\u9ac4\u6857", decoded)
                map[(decoded[0] as java.lang.String).intern()] = message + e.message
                Pair(JSONObject(map), false)
            }
        }
    }
}
