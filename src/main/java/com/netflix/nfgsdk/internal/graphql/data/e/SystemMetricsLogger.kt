/*
 * Builds, at class load, the Apollo compiled selections for ngpAchievement_unlockedMarkAsRead and
 * returns them from markAsRead; the field yields a non-null list of non-null items and takes the
 * input variable. Each item selects __typename plus three fragments. The success fragment reads
 * achievementName, idempotentKey and readAt, while the unknown-achievement and locked errors each
 * read achievementName and one nullable string field whose name decodeString produces.
 * Initialisers run in declaration order, so initKeys runs before both decodes, and the nested
 * lists exist before markAsReadField wraps them. decodeString and markAsRead both update counters
 * held on the object.
 */
package com.netflix.nfgsdk.internal.graphql.data.e

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledListType
import com.apollographql.apollo.api.CompiledNotNullType
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.cipher.runtime.CipherState
import com.netflix.mediaclient.reflect.MethodCache
import com.netflix.nfgsdk.internal.graphql.data.type.IdScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema
import com.netflix.nfgsdk.internal.graphql.data.type.PushNotificationType
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.TimestampScalarType
import java.lang.reflect.Method

object SystemMetricsLogger {
  /**
   * counterHigh is never assigned in this object. So on every call, both parity tests in
   * decodeString see 1 + 1 = 2 and 1 + 39 = 40; both are even, and neither throws. counterLow is
   * written there, but those tests do not read it.
   */
  private var counterLow: Int = 0

  private var counterHigh: Int = 1

  /**
   * Zero until initKeys runs, then mixed into every decoded char.
   */
  private var keyLong: Long = 0L

  private var keyInt: Int = 0

  private var keyChar: Char = '\u0000'

  private var stateA: Int = 0

  /**
   * Starts odd, and markAsRead keeps it odd, which keeps that method's parity check from throwing.
   */
  private var stateB: Int = 1

  private var stateC: Int = 0

  private var seedSum: Int = 1

  // Keys must be set before any string below is decoded.
  init {
    initKeys()
  }

  private val markAsReadFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "achievementName",
      type = CompiledNotNullType(IdScalarType.type),
    ).build(),
    CompiledField.Builder(name = "idempotentKey", type = CompiledNotNullType(StringScalarType.type)).build(),
    CompiledField.Builder(name = "readAt", type = CompiledNotNullType(TimestampScalarType.type)).build(),
  )

  /**
   * The decoded name is interned, and its field uses the nullable StringScalarType, unlike the
   * non-null fields of the success fragment.
   */
  private val unknownAchievementFields: List<CompiledSelection> = run {
    val achievementField = CompiledField.Builder(
      name = "achievementName",
      type = CompiledNotNullType(IdScalarType.type),
    ).build()
    val decoded = arrayOfNulls<Any>(1)
    decodeString(-1931715561 - TextUtils.lastIndexOf("", '0'), "", "",
      ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(), "\u0000\u0000\u0000\u0000", decoded)
    listOf(
      achievementField,
      CompiledField.Builder(name = (decoded[0] as String).intern(), type = StringScalarType.type).build(),
    )
  }

  /**
   * Built the same way as unknownAchievementFields but with a different shift and mask, so the two
   * error fragments each get their own decoded field name.
   */
  private val lockedAchievementFields: List<CompiledSelection> = run {
    val achievementField = CompiledField.Builder(
      name = "achievementName",
      type = CompiledNotNullType(IdScalarType.type),
    ).build()
    val decoded = arrayOfNulls<Any>(1)
    decodeString(-1931715561 - android.os.Process.getGidForName(""), "", "",
      Drawable.resolveOpacity(0, 0).toChar(), "\u0000\u0000\u0000\u0000", decoded)
    listOf(
      achievementField,
      CompiledField.Builder(name = (decoded[0] as String).intern(), type = StringScalarType.type).build(),
    )
  }

  /**
   * Each fragment's selections only apply when __typename matches its typeCondition, so exactly
   * one of the three lists is read per item.
   */
  private val achievementSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(name = "__typename", type = CompiledNotNullType(StringScalarType.type)).build(),
    CompiledFragment.Builder(
      typeCondition = "NGPAchievement_MarkAsReadSuccess",
      possibleTypes = listOf(
        "NGPAchievement_MarkAsReadSuccess",
      ),
    ).selections(markAsReadFields).build(),
    CompiledFragment.Builder(
      typeCondition = "NGPAchievement_UnknownAchievementError",
      possibleTypes = listOf(
        "NGPAchievement_UnknownAchievementError",
      ),
    ).selections(unknownAchievementFields).build(),
    CompiledFragment.Builder(
      typeCondition = "NGPAchievement_AchievementLockedError",
      possibleTypes = listOf(
        "NGPAchievement_AchievementLockedError",
      ),
    ).selections(lockedAchievementFields).build(),
  )

  /**
   * Declared after achievementSelections, which it nests. The argument is bound to the whole input
   * variable rather than to a map of named fields.
   */
  private val markAsReadField: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "ngpAchievement_unlockedMarkAsRead",
      type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PushNotificationType.type))),
    ).arguments(listOf(
      CompiledArgument.Builder(LoggingSchema.markAsReadInputArgument)
        .value(CompiledVariable("input")).build(),
    )).selections(achievementSelections).build(),
  )

  // Opaque counter update.
  init {
    // seedSum is still 1, so stateC becomes 10.
    stateC = (seedSum + 9) % 128
  }

  @JvmStatic
  public fun markAsRead(): List<CompiledSelection> {
    // Trace: stateB 1 gives next 40, stateA 40 and stateB (40 + 37) % 128 = 77. The next call
    // gives next 116, stateA 116 and stateB 153 % 128 = 25. Because stateB stays odd, next is
    // always even, reduced is even, and reduced + 37 is odd again.
    val next = stateB + 39
    var reduced = next % 128
    stateA = reduced
    // Opaque predicate; never true at runtime.
    if (next % 2 != 0) {
      throw NullPointerException()
    }
    // The same prebuilt list instance is returned on every call.
    val selections = markAsReadField
    reduced += 37
    stateB = reduced % 128
    return selections
  }

  /**
   * Called from the first init block, before either decode runs.
   */
  private fun initKeys() {
    keyLong = -6132840870867274968L
    keyInt = -1678413016
    keyChar = '\ud694'
  }

  // Decodes an obfuscated string into out[0].
  private fun decodeString(
    shift: Int,
    data: String,
    keyA: String,
    mask: Char,
    keyB: String,
    out: Array<Any?>,
  ) {
    // keyACopy[0], keyBCopy[2] and keyACopy[index % 4] are read. So keyA must be non-empty (four
    // chars once data is non-empty) and keyB must have at least three chars, or an
    // ArrayIndexOutOfBoundsException escapes.
    val data2 = keyB
    val data3 = keyA
    val data4 = data
    val keyBStep = counterHigh + 1
    counterLow = keyBStep % 128
    // Throws on an odd step. With counterHigh fixed at 1 the step is 2, so this never fires here.
    if (keyBStep % 2 != 0) {
      data2.toCharArray()
      throw NullPointerException()
    }
    val keyBChars = data2.toCharArray()
    val keyAChars = data3.toCharArray()
    val dataStep = counterHigh + 39
    counterLow = dataStep % 128
    if (dataStep % 2 != 0) {
      data4.toCharArray()
      throw NullPointerException()
    }
    val dataChars = data4.toCharArray()
    val state = CipherState()
    val keyACopy = CharArray(keyAChars.size)
    val keyBCopy = CharArray(keyBChars.size)
    System.arraycopy(keyAChars, 0, keyACopy, 0, keyACopy.size)
    System.arraycopy(keyBChars, 0, keyBCopy, 0, keyBCopy.size)
    // XORing keyA's first char with mask and adding shift to keyB's third char makes the output
    // depend on the caller's arguments as well as the key strings.
    keyACopy[0] = (keyACopy[0].code xor mask.code).toChar()
    keyBCopy[2] = (keyBCopy[2].code + shift).toChar()
    val outChars = CharArray(dataChars.size)
    state.index = 0
    // Produces one output char per data char, with state.index shared between the loop and the
    // reflective helpers.
    while (state.index < dataChars.size) {
      // Resolved through MethodCache only when the id is not cached yet, then invoked statically
      // with state to give an index into keyBCopy.
      val idxA = try {
        var method = MethodCache.lookup(-725314182)
        if (method == null) {
          method = MethodCache.resolve(
            AndroidCharacter.getMirror('0').code + 4,
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            TextUtils.indexOf("", '0') + 117,
            828126105, false, "", arrayOf<Class<*>>(Any::class.java),
          )
        }
        (method as Method).invoke(null, state) as Int
      } catch (e: Throwable) {
        // Unwraps the InvocationTargetException that Method.invoke adds, so callers see the
        // helper's own exception; every reflective call here does the same.
        throw e.cause ?: e
      }
      val idxB = try {
        var method = MethodCache.lookup(2097700528)
        if (method == null) {
          method = MethodCache.resolve(
            52 - Color.argb(0, 0, 0, 0),
            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
            ExpandableListView.getPackedPositionGroup(0L) + 116,
            -1735329709, false, "", arrayOf<Class<*>>(Any::class.java),
          )
        }
        (method as Method).invoke(null, state) as Int
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // Reads keyACopy's first four chars in turn as index advances.
      val key = keyACopy[state.index % 4].code * 32718
      val charA = keyBCopy[idxA]
      // The result is unused, but the call must come before state.lastChar is read further down.
      try {
        var method = MethodCache.lookup(1229648665)
        if (method == null) {
          method = MethodCache.resolve(
            52 - TextUtils.indexOf("", "", 0, 0),
            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
            (android.os.Process.myPid() shr 22) + 116,
            -1395501574, false, "", arrayOf<Class<*>>(
              Any::class.java,
              Int::class.java,
              Int::class.java,
            ),
          )
        }
        (method as Method).invoke(null, state, key, charA.code)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // key2 comes from keyACopy[idxB] while charB is taken from keyBCopy[idxA], so both helper
      // indices feed the replacement char.
      val key2 = keyACopy[idxB].code * 32718
      val charB = keyBCopy[idxA]
      val newCharB = try {
        var method = MethodCache.lookup(-453600601)
        if (method == null) {
          val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
          val first = 52 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
          val second = TextUtils.getCapsMode("", 0, 0).toChar()
          val maxVolume = AudioTrack.getMaxVolume()
          method = MethodCache.resolve(
            first, second,
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 115,
            24001604, false, "", arrayOf<Class<*>>(Int::class.java, Int::class.java),
          )
        }
        (method as Method).invoke(null, key2, charB.code) as Char
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // The key copies change before the output char is built, so this position is mixed with the
      // freshly stored keyACopy[idxB].
      keyBCopy[idxB] = newCharB
      keyACopy[idxB] = state.lastChar
      // XORs the data char with the updated key char and with keyLong, keyInt and keyChar, each
      // first XORed with one shared 64-bit constant and narrowed. The result is truncated to a
      // 16-bit Char.
      outChars[state.index] = ((dataChars[state.index].code xor keyACopy[idxB].code).toLong()
        xor (keyLong xor 0xaae3c5b89bf57328uL.toLong())
        xor (keyInt.toLong() xor 0xaae3c5b89bf57328uL.toLong()).toInt().toLong()
        xor (keyChar.code.toLong() xor 0xaae3c5b89bf57328uL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()
      // Unlike the parity counters, nothing else changes per iteration, so a longer data string
      // does not affect later calls.
      state.index++
    }
    // Set only once the loop finishes. A throwing helper propagates its exception and leaves
    // out[0] as null.
    out[0] = String(outChars)
  }
}
