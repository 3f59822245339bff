/*
 * Converts the JSON response of the achievement mark-as-read mutation to and from its generated
 * model types through Apollo's Adapter interface. DataAdapter reads the top-level list, and for
 * each element UnlockedMarkAsReadAdapter reads __typename first, then rewinds the reader so that
 * each type-specific adapter whose possible type matches can parse the same object again. The two
 * error adapters build their second field name in their init block, using a private decode routine
 * that turns key material into a string through reflectively resolved methods, and their write
 * methods run decode again for the name they emit. Each singleton keeps mutable counter fields
 * that its calls update, so these counters are shared by all callers.
 */
package com.netflix.nfgsdk.internal.graphql.`data`.adapter

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.cipher.runtime.CharCursor
import com.cipher.runtime.KeyedCharCursor
import com.netflix.mediaclient.cipher.MethodCache
import com.netflix.nfgsdk.internal.graphql.`data`.AchievementMarkAsReadMutation
import java.lang.reflect.Method

// Runs a reflective step and rethrows the underlying cause when there is one.
private inline fun <T> unwrapped(block: () -> T): T =
    try {
      block()
    } catch (e: Throwable) {
      // Method.invoke wraps anything the target throws in an InvocationTargetException, so
      // rethrowing its cause brings back the target's own exception; when there is no cause, the
      // caught throwable itself is rethrown.
      throw e.cause ?: e
    }

/**
 * Groups one adapter per selection set of the mutation; only the nested adapters are reached from
 * DataAdapter, never directly by the caller.
 */
public object AchievementMarkAsReadResponseAdapter {
  public object DataAdapter : Adapter<AchievementMarkAsReadMutation.Data> {
    /**
     * selectName returns the index of a recognised key in this list, so index 0 in parse stands
     * for this single field.
     */
    public val RESPONSE_NAMES: List<String> = listOf("ngpAchievement_unlockedMarkAsRead")

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.Data {
      return parse(reader, adapters)
    }

    public fun parse(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.Data {
      // Stays null when the key never appears, and the null then reaches missingField below.
      var ngpAchievementUnlockedMarkAsRead: List<AchievementMarkAsReadMutation.UnlockedMarkAsRead>? = null

      while (true) {
        // Any result other than 0 ends the loop, so the loop stops at the end of the object.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each list element, which lets UnlockedMarkAsReadAdapter call rewind
          // on it; list() applies that element adapter to every entry of the JSON array.
          0 -> ngpAchievementUnlockedMarkAsRead = UnlockedMarkAsReadAdapter.obj(true).list().fromJson(reader,
              adapters)
          else -> break
        }
      }
      // missingField throws instead of returning, so a Data object is never built with a missing
      // list.
      return AchievementMarkAsReadMutation.Data(
        ngpAchievementUnlockedMarkAsRead ?: missingField(reader, "ngpAchievement_unlockedMarkAsRead")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.Data,
    ) {
      write(writer, adapters, value)
    }

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.Data,
    ) {
      // Only the field name and its value are written; the enclosing JSON object is opened and
      // closed by the caller.
      writer.name("ngpAchievement_unlockedMarkAsRead")
      UnlockedMarkAsReadAdapter.obj(true).list().toJson(writer, adapters,
          value.unlockedMarkAsRead)
    }
  }

  public object UnlockedMarkAsReadAdapter : Adapter<AchievementMarkAsReadMutation.UnlockedMarkAsRead> {
    /**
     * Only __typename is selected here, because the remaining fields belong to the fragment
     * adapters that reparse the object after rewind.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.UnlockedMarkAsRead =
        parse(reader, adapters)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.UnlockedMarkAsRead,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      // Each non-null fragment writes its fields into the same object right after __typename, so
      // the JSON output is one flat object and not nested per fragment.
      value.onMarkAsReadSuccess?.let { OnMarkAsReadSuccessAdapter.write(writer, adapters, it) }
      value.onUnknownAchievementError?.let { OnUnknownAchievementErrorAdapter.write(writer, adapters, it) }
      value.onAchievementLockedError?.let { OnAchievementLockedErrorAdapter.write(writer, adapters, it) }
    }

    public fun parse(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.UnlockedMarkAsRead {
      var __typename: String? = null
      var onMarkAsReadSuccess: AchievementMarkAsReadMutation.OnMarkAsReadSuccess? = null
      var onUnknownAchievementError: AchievementMarkAsReadMutation.OnUnknownAchievementError? = null
      var onAchievementLockedError: AchievementMarkAsReadMutation.OnAchievementLockedError? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter does not accept a null value, so __typename has to be present as a
          // string.
          0 -> __typename = StringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // A missing __typename throws IllegalStateException with this message, because without it no
      // fragment branch below can be chosen.
      checkNotNull(__typename) {
        "__typename was not found"
      }
      // evaluate is true when __typename is in the listed type set and no false variable or
      // deferred identifier excludes it. For example, "NGPAchievement_UnknownAchievementError"
      // fills only the second branch, and the other two fragments stay null.
      if (possibleTypes("NGPAchievement_MarkAsReadSuccess").evaluate(adapters.falseVariables, __typename,
          adapters.deferredFragmentIdentifiers, null)) {
        // rewind returns to the start of the buffered object, so the fragment parser also sees
        // fields that came before __typename; without the buffering set up in DataAdapter this
        // step could not work.
        reader.rewind()
        onMarkAsReadSuccess = OnMarkAsReadSuccessAdapter.parse(reader, adapters)
      }
      if (possibleTypes("NGPAchievement_UnknownAchievementError").evaluate(adapters.falseVariables, __typename,
          adapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        onUnknownAchievementError = OnUnknownAchievementErrorAdapter.parse(reader, adapters)
      }
      if (possibleTypes("NGPAchievement_AchievementLockedError").evaluate(adapters.falseVariables, __typename,
          adapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        onAchievementLockedError = OnAchievementLockedErrorAdapter.parse(reader, adapters)
      }
      // Fragments whose type did not match are passed as null, and write later skips them.
      return AchievementMarkAsReadMutation.UnlockedMarkAsRead(
        __typename,
        onMarkAsReadSuccess,
        onUnknownAchievementError,
        onAchievementLockedError,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.UnlockedMarkAsRead,
    ) {
      write(writer, adapters, value)
    }
  }

  public object OnAchievementLockedErrorAdapter : Adapter<AchievementMarkAsReadMutation.OnAchievementLockedError> {
    // Counters feeding the parity checks below.
    private var decodeState: Int = 0
    private var decodeStep: Int = 1
    /**
     * Source characters for decode. initCipherChars must set this field before the first decode,
     * which is why init calls it first.
     */
    private var cipherChars: CharArray? = null
    private var initStep: Int = 1
    private var callState: Int = 0
    private var callStep: Int = 1
    private var initState: Int = 0
    /**
     * Index 0 is achievementName and index 1 is the decoded name, matching the 0 and 1 branches in
     * parse.
     */
    public val RESPONSE_NAMES: List<String>

    init {
      // The order matters: decode reads cipherChars, so it has to be assigned before decode runs.
      initCipherChars()
      val out = arrayOfNulls<Any>(1)
      decode(intArrayOf(), false, "", out)
      // intern returns the canonical instance, so equal names share one String object.
      RESPONSE_NAMES = listOf("achievementName", (out[0] as String).intern())
      val step = initStep + 3
      initState = step % 128
      if (step % 2 != 0) {
        throw NullPointerException()
      }
    }

    private fun initCipherChars() {
      cipherChars = charArrayOf()
    }

    // Decodes an obfuscated string into out[0].
    private fun decode(
      key: IntArray,
      reverse: Boolean,
      mask: String?,
      out: Array<Any?>,
    ) {
      // ISO-8859-1 maps each char up to code 255 to one byte, so maskBytes[i] lines up with
      // chars[i] in the mask loop.
      val maskBytes = mask?.toByteArray(charset("ISO-8859-1"))
      val cursor = CharCursor()
      // The key array is read as start, length, shift and rotation, in that order.
      val start = key[0]
      val length = key[1]
      val shift = key[2]
      val rotation = key[3]
      var source = cipherChars
      // First every character of cipherChars is passed through a reflectively resolved
      // one-argument method, and the translated array then replaces the source.
      if (source != null) {
        val translated = CharArray(source.size)
        for (i in source.indices) {
          val step = decodeStep + 83
          decodeState = step % 128
          val current = source[i]
          translated[i] = unwrapped {
            // When find returns null, resolve is called with the listed parameter types, and the
            // method is then invoked statically with the character code.
            val method = MethodCache.find(1376189743) ?: MethodCache.resolve(
                ExpandableListView.getPackedPositionType(0L) + 52,
                (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 117, -1214358580, false, "",
                arrayOf(Int::class.javaPrimitiveType))
            (method as Method).invoke(null, current.code) as Char
          }
        }
        source = translated
      }
      var chars = CharArray(length)
      // Copies the window [start, start+length) of the translated source; arraycopy throws if the
      // window goes past the end of the source.
      System.arraycopy(source, start, chars, 0, length)
      if (maskBytes != null) {
        val masked = CharArray(length)
        cursor.index = 0
        var previous = '\u0000'
        while (cursor.index < length) {
          // A mask byte of 1 selects the first method for this position, and any other byte
          // selects the second; both methods receive the current char and the previous output
          // char.
          if (maskBytes[cursor.index] == 1.toByte()) {
            val position = cursor.index
            val current = chars[cursor.index]
            masked[position] = unwrapped {
              val method = MethodCache.find(2001965279) ?: run {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                MethodCache.resolve(
                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 51,
                    TextUtils.indexOf("", "").toChar(),
                    115 - TextUtils.indexOf("", '0', 0, 0), -1832176068, false, "",
                    arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType))
              }
              (method as Method).invoke(null, current.code, previous.code) as Char
            }
          } else {
            val position = cursor.index
            val current = chars[cursor.index]
            masked[position] = unwrapped {
              val method = MethodCache.find(226957917) ?: run {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                MethodCache.resolve(
                    53 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                    TextUtils.indexOf("", '0') + 117, -400573250, false, "",
                    arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType))
              }
              (method as Method).invoke(null, current.code, previous.code) as Char
            }
          }
          // Chaining: each output char becomes the "previous" input for the next position, so
          // changing one char affects every char after it.
          previous = masked[cursor.index]
          // The cursor is advanced inside this invoked method and not with index++, and the while
          // condition depends on that advance to end.
          unwrapped {
            val method = MethodCache.find(1685188380) ?: MethodCache.resolve(
                51 - KeyEvent.getModifierMetaStateMask().toByte(),
                (KeyEvent.getMaxKeyCode() shr 16).toChar(), TextUtils.indexOf("", "") + 116,
                -2115417601, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java))
            (method as Method).invoke(null, cursor, cursor)
          }
        }
        chars = masked
      }
      var next: Int
      // Left rotation by rotation places. For example, length 5, rotation 2 and "abcde" give split
      // 3: "ab" moves to positions 3–4 and "cde" to positions 0–2, which yields "cdeab".
      if (rotation > 0) {
        val rotated = CharArray(length)
        next = 0
        System.arraycopy(chars, 0, rotated, 0, length)
        val split = length - rotation
        System.arraycopy(rotated, 0, chars, split, rotation)
        System.arraycopy(rotated, rotation, chars, 0, split)
      } else {
        next = 0
      }
      if (reverse) {
        val reversed = CharArray(length)
        while (true) {
          cursor.index = next
          if (cursor.index >= length) {
            break
          }
          val step = decodeStep + 17
          decodeState = step % 128
          if (step % 2 != 0) {
            reversed[cursor.index] = chars[length % cursor.index]
            next = cursor.index shl 1
            continue
          }
          // Mirrors the index, so for length 4 position 0 takes chars[3] and position 3 takes
          // chars[0].
          reversed[cursor.index] = chars[length - cursor.index - 1]
          next = cursor.index + 1
        }
        val step = decodeStep + 71
        decodeState = step % 128
        chars = reversed
      }
      // Subtracts key[2], the same value as shift, from every char code; for example a shift of 3
      // turns 'd' (100) into 'a' (97).
      if (shift > 0) {
        cursor.index = 0
        while (cursor.index < length) {
          chars[cursor.index] = (chars[cursor.index].code - key[2]).toChar()
          cursor.index++
          val step = decodeStep + 117
          decodeState = step % 128
        }
      }
      // The result is returned through out[0], and callers cast it to String.
      out[0] = String(chars)
    }

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnAchievementLockedError {
      val step = callStep + 105
      callState = step % 128
      // The parsing is delegated to parse; the lines around it only update the counters.
      val result = parse(reader, adapters)
      val nextStep = callStep + 107
      callState = nextStep % 128
      if (nextStep % 2 != 0) {
        throw NullPointerException()
      }
      return result
    }

    public fun parse(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnAchievementLockedError {
      var achievementName: String? = null
      // Reads the key at RESPONSE_NAMES index 1, that is, the decoded name.
      var achievementNameCaught: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> achievementName = StringAdapter.fromJson(reader, adapters)
          // Because this is nullable, an absent key and an explicit JSON null both leave the value
          // null without calling missingField.
          1 -> achievementNameCaught = NullableStringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // Only achievementName is required; a missing achievementName throws through missingField.
      return AchievementMarkAsReadMutation.OnAchievementLockedError(
        achievementName ?: missingField(reader, "achievementName"),
        achievementNameCaught
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnAchievementLockedError,
    ) {
      val step = callState + 121
      callStep = step % 128
      write(writer, adapters, value)
      val nextStep = callState + 85
      callStep = nextStep % 128
      if (nextStep % 2 == 0) {
        throw ArithmeticException("/ by zero")
      }
    }

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnAchievementLockedError,
    ) {
      val step = callState + 85
      callStep = step % 128
      // Fields are written in the order achievementName, then the decoded name, which is the same
      // order as RESPONSE_NAMES.
      writer.name("achievementName")
      StringAdapter.toJson(writer, adapters, value.achievementName)
      val out = arrayOfNulls<Any>(1)
      // Repeats the arguments of the decode call in init, so that the emitted key is built in the
      // same way as the one parse selects.
      decode(intArrayOf(), false, "", out)
      writer.name((out[0] as String).intern())
      NullableStringAdapter.toJson(writer, adapters, value.achievementNameCaught)
      val nextStep = callState + 23
      callStep = nextStep % 128
      if (nextStep % 2 == 0) {
        throw NullPointerException()
      }
    }
  }

  public object OnMarkAsReadSuccessAdapter : Adapter<AchievementMarkAsReadMutation.OnMarkAsReadSuccess> {
    /**
     * The order of these three names sets the indices 0, 1 and 2 that parse maps to fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf("achievementName", "idempotentKey", "readAt")

    public fun parse(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnMarkAsReadSuccess {
      var achievementName: String? = null
      var idempotentKey: String? = null
      var readAt: Any? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> achievementName = StringAdapter.fromJson(reader, adapters)
          1 -> idempotentKey = StringAdapter.fromJson(reader, adapters)
          // AnyAdapter reads whatever JSON value is present, such as an object, array, string,
          // number or boolean, so readAt has no fixed type.
          2 -> readAt = AnyAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // All three fields are required; if any one of them was not read, missingField throws and
      // nothing is built.
      return AchievementMarkAsReadMutation.OnMarkAsReadSuccess(
        achievementName ?: missingField(reader, "achievementName"),
        idempotentKey ?: missingField(reader, "idempotentKey"),
        readAt ?: missingField(reader, "readAt")
      )
    }

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnMarkAsReadSuccess,
    ) {
      // Keys are written in RESPONSE_NAMES order, so output from write reads back through parse in
      // a single pass.
      writer.name("achievementName")
      StringAdapter.toJson(writer, adapters, value.achievementName)
      writer.name("idempotentKey")
      StringAdapter.toJson(writer, adapters, value.idempotentKey)
      writer.name("readAt")
      AnyAdapter.toJson(writer, adapters, value.readAt)
    }

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnMarkAsReadSuccess =
        parse(reader, adapters)

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnMarkAsReadSuccess,
    ) {
      write(writer, adapters, value)
    }
  }

  public object OnUnknownAchievementErrorAdapter : Adapter<AchievementMarkAsReadMutation.OnUnknownAchievementError> {
    // Counters feeding the parity checks below.
    private var decodeState: Int = 0
    private var decodeStep: Int = 1
    private var callState: Int = 0
    private var callStep: Int = 1
    /**
     * Holds 0 until initCipherKey runs; decode mixes it into both the prepare seed and every
     * per-character call.
     */
    private var cipherKey: Long = 0L
    private var initStep: Int = 0
    private var initState: Int = 1
    public val RESPONSE_NAMES: List<String>

    init {
      // Runs before decode because decode reads cipherKey.
      initCipherKey()
      val seed = -1 - ExpandableListView.getPackedPositionChild(0L)
      val out = arrayOfNulls<Any>(1)
      decode("", seed, out)
      RESPONSE_NAMES = listOf("achievementName", (out[0] as String).intern())
      val step = initStep + 97
      initState = step % 128
      if (step % 2 == 0) {
        throw ArithmeticException("/ by zero")
      }
    }

    // Decodes an obfuscated string into out[0].
    private fun decode(
      encoded: String?,
      seed: Int,
      out: Array<Any?>,
    ) {
      val source: CharArray?
      if (encoded != null) {
        val step = decodeStep + 85
        decodeState = step % 128
        source = encoded.toCharArray()
      } else {
        source = null
      }
      val cursor = KeyedCharCursor()
      // prepare returns a working array whose first four chars act as a repeating key; the decoded
      // text starts at index 4.
      val chars = KeyedCharCursor.prepare(cipherKey xor 0xba6914017a159177uL.toLong(), source, seed)
      cursor.index = 4
      while (cursor.index < chars.size) {
        // offset is the position within the output; for example, index 6 gives offset 2.
        cursor.offset = cursor.index - 4
        val position = cursor.index
        // Each char from index 4 onward is XORed with chars[index % 4], so index 5 pairs with
        // chars[1] and index 8 with chars[0].
        val mixed = (chars[cursor.index].code xor chars[cursor.index % 4].code).toLong()
        val relative = cursor.offset.toLong()
        val key = cipherKey
        // The reflective method receives the XORed code, the relative offset and cipherKey, and
        // returns the final char, which is written back in place.
        chars[position] = unwrapped {
          val method = MethodCache.find(297402556) ?: MethodCache.resolve(
              KeyEvent.getModifierMetaStateMask().toByte() + 53, (Color.rgb(0, 0, 0) + 16777216).toChar(),
              116 - (Process.myPid() shr 22), -199055777, false, "",
              arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))
          (method as Method).invoke(null, mixed, relative, key) as Char
        }
        // The cursor is advanced inside this invoked method, and the loop depends on it to reach
        // chars.size.
        unwrapped {
          val method = MethodCache.find(-1404411921) ?: MethodCache.resolve(
              52 - TextUtils.indexOf("", "", 0, 0), Color.alpha(0).toChar(),
              KeyEvent.normalizeMetaState(0) + 116, 1238563084, false, "",
              arrayOf<Class<*>>(Any::class.java, Any::class.java))
          (method as Method).invoke(null, cursor, cursor)
        }
        val step = decodeStep + 99
        decodeState = step % 128
      }
      // Skips the four key chars, so a working array of size 10 gives a 6-char string.
      out[0] = String(chars, 4, chars.size - 4)
    }

    private fun initCipherKey() {
      cipherKey = 5317353497216344491L
    }

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnUnknownAchievementError {
      val step = callState + 1
      callStep = step % 128
      val parity = step % 2
      // The actual parsing happens in parse; the lines around it only update the counters.
      val result = parse(reader, adapters)
      if (parity == 0) {
        throw ArithmeticException("/ by zero")
      }
      val nextStep = callState + 31
      callStep = nextStep % 128
      if (nextStep % 2 == 0) {
        throw ArithmeticException("/ by zero")
      }
      return result
    }

    public fun parse(reader: JsonReader, adapters: CustomScalarAdapters): AchievementMarkAsReadMutation.OnUnknownAchievementError {
      var achievementName: String? = null
      var message: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> achievementName = StringAdapter.fromJson(reader, adapters)
          // The value is nullable, so when the key is absent the message stays null instead of
          // failing.
          1 -> message = NullableStringAdapter.fromJson(reader, adapters)
          else -> break
        }
      }
      // Only achievementName is required here.
      return AchievementMarkAsReadMutation.OnUnknownAchievementError(
        achievementName ?: missingField(reader, "achievementName"),
        message
      )
    }

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnUnknownAchievementError,
    ) {
      val step = callState + 125
      callStep = step % 128
      writer.name("achievementName")
      StringAdapter.toJson(writer, adapters, value.achievementName)
      val offsetBefore = TextUtils.getOffsetBefore("", 0)
      val out = arrayOfNulls<Any>(1)
      // The seed here comes from TextUtils.getOffsetBefore, whereas init takes its seed from
      // ExpandableListView.getPackedPositionChild.
      decode("", offsetBefore, out)
      // The decoded string is written as the key of the second field, placed after
      // achievementName.
      writer.name((out[0] as String).intern())
      NullableStringAdapter.toJson(writer, adapters, value.message)
      val nextStep = callState + 123
      callStep = nextStep % 128
      if (nextStep % 2 == 0) {
        throw ArithmeticException("/ by zero")
      }
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: AchievementMarkAsReadMutation.OnUnknownAchievementError,
    ) {
      val step = callStep + 105
      callState = step % 128
      val parity = step % 2
      // Serialisation is delegated to write; the lines around it only update the counters.
      write(writer, adapters, value)
      if (parity != 0) {
        throw ArithmeticException("/ by zero")
      }
      val nextStep = callState + 111
      callStep = nextStep % 128
      if (nextStep % 2 == 0) {
        throw NullPointerException()
      }
    }
  }
}
