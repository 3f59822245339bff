/*
 * Builds, once at class load, the Apollo compiled selection tree for the
 * ngpPlayer_acknowledgeEnforcement field and returns it from acknowledgeEnforcement. The field
 * takes an enforcementId argument bound to the enforcementId variable. It selects __typename plus
 * one fragment per result type: the success fragment reads acknowledgedEnforcement.enforcementId,
 * and the error fragment reads one non-null string field whose name decodeString produces at load
 * time. Object initialisation runs top to bottom, so initKeys must run before
 * errorFieldSelections, and each list must be declared before the list that nests it. The counter
 * fields are mutable state that every decodeString and acknowledgeEnforcement call updates.
 */
package com.netflix.nfgsdk.internal.graphql.data.e

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledNotNullType
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.cipher.runtime.CipherState
import com.netflix.mediaclient.reflect.MethodCache
import com.netflix.nfgsdk.internal.graphql.data.type.Esn
import com.netflix.nfgsdk.internal.graphql.data.type.IdScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.SummarizeCloudSaveDB
import java.lang.reflect.Method

object CpuMetricsCollector {
  /**
   * counterLow and counterHigh carry over between decodeString calls. The parity test there reads
   * counterLow, so the branch it takes depends on how many calls and loop iterations came before.
   */
  private var counterLow: Int = 0

  private var counterHigh: Int = 1

  /**
   * keyLong, keyInt and keyChar stay zero until initKeys runs, and each is mixed into every
   * decoded char.
   */
  private var keyLong: Long = 0L

  private var keyInt: Int = 0

  private var keyChar: Char = '\u0000'

  private var stateA: Int = 0

  /**
   * Never reassigned in this object, so acknowledgeEnforcement always computes 1 + 45 = 46, which
   * is even.
   */
  private var stateB: Int = 1

  private var stateC: Int = 1

  private var seedSum: Int = 0

  // Keys must be set before any string below is decoded.
  init {
    initKeys()
  }

  private val enforcementSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "enforcementId",
      type = CompiledNotNullType(IdScalarType.type)
    ).build(),
  )

  private val acknowledgedSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(name = "acknowledgedEnforcement", type = Esn.type).selections(enforcementSelections).build(),
  )

  /**
   * The field name is decoded into a one-slot array, then cast and interned, so equal names share
   * one String instance.
   */
  private val errorFieldSelections: List<CompiledSelection> = run {
    val decoded = arrayOfNulls<Any>(1)
    decodeString(Color.rgb(0, 0, 0) + 518012103, "", "", (-1 - TextUtils.indexOf("", '0', 0)).toChar(), "", decoded)
    listOf(
      CompiledField.Builder(name = (decoded[0] as String).intern(), type = CompiledNotNullType(StringScalarType.type))
        .build(),
    )
  }

  private val enforcementResultSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(name = "__typename", type = CompiledNotNullType(StringScalarType.type)).build(),
    CompiledFragment.Builder(
      typeCondition = "NGPPlayer_AcknowledgeEnforcementSuccess",
      possibleTypes = listOf(
        "NGPPlayer_AcknowledgeEnforcementSuccess",
      ),
    ).selections(acknowledgedSelections).build(),
    CompiledFragment.Builder(
      typeCondition = "NGPPlayer_AcknowledgeEnforcementError",
      possibleTypes = listOf(
        "NGPPlayer_AcknowledgeEnforcementError",
      ),
    ).selections(errorFieldSelections).build(),
  )

  /**
   * Declared last because it nests enforcementResultSelections, which nests the success and error
   * lists. Moving it earlier would read those vals while they are still null during object
   * initialisation.
   */
  private val acknowledgeEnforcementField: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "ngpPlayer_acknowledgeEnforcement",
      type = CompiledNotNullType(SummarizeCloudSaveDB.type),
    ).arguments(listOf(
      CompiledArgument.Builder(LoggingSchema.acknowledgeEnforcementIdArgument)
        .value(mapOf("enforcementId" to CompiledVariable("enforcementId"))).build(),
    )).selections(enforcementResultSelections).build(),
  )

  // Opaque counter update.
  init {
    // stateA is still 0 here, so stateC becomes 73.
    stateC = (stateA + 73) % 128
  }

  @JvmStatic
  public fun acknowledgeEnforcement(): List<CompiledSelection> {
    val next = stateB + 45
    // seedSum receives 46 on every call, and the list returned is the same instance each time,
    // built once at load.
    seedSum = next % 128
    // Opaque predicate; never true at runtime.
    if (next % 2 != 0) {
      throw NullPointerException()
    }
    return acknowledgeEnforcementField
  }

  /**
   * Runs from the first init block, ahead of every property initialiser that decodes a string.
   */
  private fun initKeys() {
    keyLong = -586381211490922493L
    keyInt = -1678413016
    keyChar = '\u7328'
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
    // keyACopy[0] and keyBCopy[2] are patched before the loop, and the loop reads keyACopy[index %
    // 4]. So keyA must be non-empty (four chars once data is non-empty) and keyB must have at
    // least three chars, or an ArrayIndexOutOfBoundsException escapes.
    val data2 = keyB
    val data3 = keyA
    val data4 = data
    val keyBChars = data2.toCharArray()
    val keyAStep = counterLow + 55
    counterHigh = keyAStep % 128
    // Throws when counterLow + 55 is even. On the first call counterLow is 0, giving 55, which is
    // odd, so decoding proceeds.
    if (keyAStep % 2 == 0) {
      data3.toCharArray()
      throw NullPointerException()
    }
    val keyAChars = data3.toCharArray()
    val dataStep = counterHigh + 77
    counterLow = dataStep % 128
    val dataChars = data4.toCharArray()
    val state = CipherState()
    val keyACopy = CharArray(keyAChars.size)
    val keyBCopy = CharArray(keyBChars.size)
    System.arraycopy(keyAChars, 0, keyACopy, 0, keyACopy.size)
    System.arraycopy(keyBChars, 0, keyBCopy, 0, keyBCopy.size)
    // keyA's first char is XORed with mask and keyB's third char is raised by shift, so the same
    // key strings give different output for different call arguments.
    keyACopy[0] = (keyACopy[0].code xor mask.code).toChar()
    keyBCopy[2] = (keyBCopy[2].code + shift).toChar()
    val outChars = CharArray(dataChars.size)
    state.index = 0
    // Produces one output char per data char. state.index is both the loop counter and the
    // position the reflective helpers read from state.
    while (state.index < dataChars.size) {
      // The helper Method is fetched from MethodCache by numeric id, and resolved only when the
      // cache has no entry. It is invoked statically with state to yield an index into keyBCopy.
      val idxA = try {
        var method = MethodCache.lookup(-725314182)
        if (method == null) {
          val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
          method = MethodCache.resolve(
            (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 51,
            Color.argb(0, 0, 0, 0).toChar(),
            115 - TextUtils.indexOf("", '0'),
            828126105, false, "", arrayOf<Class<*>>(Any::class.java),
          )
        }
        (method as Method).invoke(null, state) as Int
      } catch (e: Throwable) {
        // Method.invoke wraps the target's exception in InvocationTargetException, so rethrowing
        // cause surfaces the helper's own exception. Each reflective call below uses the same
        // pattern.
        throw e.cause ?: e
      }
      val idxB = try {
        var method = MethodCache.lookup(2097700528)
        if (method == null) {
          val first = 52 - (android.os.Process.myPid() shr 22)
          val second = (ViewConfiguration.getTapTimeout() shr 16).toChar()
          val uptime = SystemClock.uptimeMillis()
          method = MethodCache.resolve(
            first, second,
            117 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
            -1735329709, false, "", arrayOf<Class<*>>(Any::class.java),
          )
        }
        (method as Method).invoke(null, state) as Int
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // Cycles through the first four chars of keyACopy as index advances.
      val key = keyACopy[state.index % 4].code * 32718
      val charA = keyBCopy[idxA]
      // The result is discarded, but this call must run before state.lastChar is read below.
      try {
        var method = MethodCache.lookup(1229648665)
        if (method == null) {
          val first = 52 - (KeyEvent.getMaxKeyCode() shr 16)
          val complex = TypedValue.complexToFloat(0)
          method = MethodCache.resolve(
            first,
            (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar(),
            (ViewConfiguration.getTouchSlop() shr 8) + 116,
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
      val key2 = keyACopy[idxB].code * 32718
      val charB = keyBCopy[idxA]
      val newCharB = try {
        var method = MethodCache.lookup(-453600601)
        if (method == null) {
          val first = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 52
          val uptime = SystemClock.uptimeMillis()
          method = MethodCache.resolve(
            first,
            (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar(),
            116 - View.MeasureSpec.makeMeasureSpec(0, 0),
            24001604, false, "", arrayOf<Class<*>>(Int::class.java, Int::class.java),
          )
        }
        (method as Method).invoke(null, key2, charB.code) as Char
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
      // Both copies are updated before the output char is computed, so the char just stored at
      // keyACopy[idxB] is the one mixed into this position.
      keyBCopy[idxB] = newCharB
      keyACopy[idxB] = state.lastChar
      // Each output char is the data char XORed with the updated key char and with three values
      // from keyLong, keyInt and keyChar. Each of those three is first XORed with the same 64-bit
      // constant and narrowed, and the final sum is truncated to a Char.
      outChars[state.index] = ((dataChars[state.index].code xor keyACopy[idxB].code).toLong()
        xor (keyLong xor 0xaae3c5b89bf57328uL.toLong())
        xor (keyInt.toLong() xor 0xaae3c5b89bf57328uL.toLong()).toInt().toLong()
        xor (keyChar.code.toLong() xor 0xaae3c5b89bf57328uL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()
      state.index++
      counterLow = (counterHigh + 21) % 128
    }
    // Written only after every char is produced. If a helper throws, the exception propagates and
    // out[0] is left untouched.
    out[0] = String(outChars)
  }
}
