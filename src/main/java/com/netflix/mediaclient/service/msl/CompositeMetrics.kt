package com.netflix.mediaclient.service.msl

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Handler
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.netflix.android.org.json.JSONException
import com.netflix.android.org.json.JSONObject
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.BaseAgent
import com.netflix.mediaclient.service.agents.SupportAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.core.DeviceAuthListener
import com.netflix.mediaclient.service.deviceauth.core.ErrorReporter
import com.netflix.mediaclient.service.error.types.ErrorType
import com.netflix.mediaclient.util.TextEncoding
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import com.netflix.nfgsdk.internal.graphql.data.Sysconf
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Agent that serves MSL requests and device-auth callbacks. Its MSL client must be assigned before
 * initializeMsl runs.
 */
class CompositeMetrics : BaseAgent, DeviceAuthListener, MslRequestHandler {
  private lateinit var mslClient: com.netflix.msl.client.toString
  private val errorReporter: ErrorReporter
  private val handler: Handler
  private val identifier: String
  private val userAgentLazy: Lazy<*>
  private val sdkContextLazy: Lazy<*>

  @Throws(MslException::class)
  private fun checkPayload(json: JSONObject, flag: Boolean) {
    val i = 2 % 2
    // Both counters stay in 0..127 because of the % 128. For example, with branchCounter at its
    // starting 1, i1 is 52, so branchState becomes 52 and the even branch runs.
    val i1 = branchCounter + 51
    branchState = i1 % 128
    if (i1 % 2 != 0) {
      val i2 = 15420 shl ImageFormat.getBitsPerPixel(1)
      val i3 = 3 % View.resolveSizeAndState(1, 0, 1)
      val c = (42031 - ViewConfiguration.getLongPressTimeout() / 77).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i2, i3, c, os)
      // A missing key is not an error here. The payload is simply not checked further.
      if (!json.has((os[0] as String).intern())) {
        return
      }
    } else {
      val i2 = 1058 - ImageFormat.getBitsPerPixel(0)
      val i3 = View.resolveSizeAndState(0, 0, 0) + 5
      val c = ((ViewConfiguration.getLongPressTimeout() shr 16) + 42031).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i2, i3, c, os)
      if (!json.has((os[0] as String).intern())) {
        return
      }
    }
    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
    val i2 = 1059 - complexToFraction.compareTo(0.0f)
    val i3 = 5 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
    val c = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42031).toChar()
    val os = arrayOfNulls<Any>(1)
    decodeString(i2, i3, c, os)
    // A null nested value fails here with NullPointerException, not MslException.
    val nested = json.putMetric((os[0] as String).intern())!!
    // An accepted object ends the check without logging.
    if (verifyObject(nested, flag)) {
      val i4 = branchCounter + 33
      branchState = i4 % 128
      if (i4 % 2 != 0) {
        throw NullPointerException()
      }
      return
    }
    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
    val i4 = elapsedCpuTime.compareTo(0L) + 7
    val i5 = 12 - (ViewConfiguration.getTapTimeout() shr 16)
    val c1 = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
    val os1 = arrayOfNulls<Any>(1)
    decodeString(i4, i5, c1, os1)
    val s = (os1[0] as String).intern()
    val i6 = (ViewConfiguration.getEdgeSlop() shr 16) + 1437
    val i7 = ExpandableListView.getPackedPositionType(0L) + 35
    val c2 = TextUtils.indexOf("", "", 0).toChar()
    val os2 = arrayOfNulls<Any>(1)
    decodeString(i6, i7, c2, os2)
    // The warning is written before the throw, so a rejected payload is logged even if the caller
    // swallows the exception.
    Log.warn(s, (os2[0] as String).intern(), nested)
    val mslError = com.netflix.msl.toString.putMetric
    val i8 = 1472 - (ViewConfiguration.getTapTimeout() shr 16)
    val i9 = TextUtils.lastIndexOf("", '0', 0, 0) + 41
    val minVolume = AudioTrack.getMinVolume()
    val c3 = minVolume.compareTo(0.0f).toChar()
    val os3 = arrayOfNulls<Any>(1)
    decodeString(i8, i9, c3, os3)
    val s1 = String.format((os3[0] as String).intern(), nested)
    // The exception carries the fixed MSL error plus a message formatted with the rejected object.
    throw MslException(mslError, s1)
  }

  @Throws(JSONException::class, IOException::class, MslException::class, MslErrorException::class)
  private fun initializeMsl() {
    val i = 2 % 2
    var counter = branchCounter
    val i1 = counter + 37
    branchState = i1 % 128
    val i2 = i1 % 2
    if (!::mslClient.isInitialized) {
      counter += 49
      branchState = counter % 128
    }
    // This reads mslClient on every path. The isInitialized check above only moves the counters,
    // so an unset client throws UninitializedPropertyAccessException here.
    if (mslClient.isValid()) {
      val i3 = branchState + 21
      branchCounter = i3 % 128
      val i4 = i3 % 2
      val i5 = 7 - TextUtils.lastIndexOf("", '0', 0)
      val i6 = (KeyEvent.getMaxKeyCode() shr 16) + 12
      val c = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i5, i6, c, os)
      val s = (os[0] as String).intern()
      val i7 = 730 - (KeyEvent.getMaxKeyCode() shr 16)
      val i8 = ExpandableListView.getPackedPositionGroup(0L) + 50
      val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
      val c1 = (packedPositionForChild.compareTo(0L) + 1).toChar()
      val os1 = arrayOfNulls<Any>(1)
      decodeString(i7, i8, c1, os1)
      Log.info(s, (os1[0] as String).intern())
      val os2 = arrayOf<Any?>(this, true)
      val code1 = (null as Sysconf.Code?)!!.code()
      val code2 = (null as Sysconf.Code?)!!.code()
      dispatch(os2, -647754402, (null as Sysconf.Code?)!!.code(), (null as Sysconf.Code?)!!.code(),
          647754404, code2, code1)
      return
    }
    val i3 = AndroidCharacter.getMirror('0').code - 40
    val i4 = View.resolveSizeAndState(0, 0, 0) + 12
    val c = (ViewConfiguration.getTouchSlop() shr 8).toChar()
    val os = arrayOfNulls<Any>(1)
    decodeString(i3, i4, c, os)
    val s = (os[0] as String).intern()
    val i5 = KeyEvent.normalizeMetaState(0) + 780
    val i6 = (ViewConfiguration.getEdgeSlop() shr 16) + 53
    val c1 = KeyEvent.getDeadChar(0, 0).toChar()
    val os1 = arrayOfNulls<Any>(1)
    decodeString(i5, i6, c1, os1)
    Log.info(s, (os1[0] as String).intern())
    (this as CoroutineScope).launch {
      startTask(this@CompositeMetrics)
    }
  }

  /**
   * A missing SupportAgent fails at the !! with NullPointerException. An agent of another type
   * fails at the cast.
   */
  private fun getSupportAgent(): SupportAgent {
    val i = 2 % 2
    val i1 = branchCounter + 37
    branchState = i1 % 128
    val i2 = i1 % 2
    val agent: Agent = agentContext().getAgent(SupportAgent::class.java)!!
    val supportAgent = agent as SupportAgent
    val i3 = branchCounter + 125
    branchState = i3 % 128
    if (i3 % 2 != 0) {
      throw NullPointerException()
    }
    return supportAgent
  }

  /**
   * Forwards (this, error) through dispatch and expects a Status back.
   */
  private fun handleBadChallenge(error: MslErrorException): Status {
    val os = arrayOf<Any?>(this, error)
    val code1 = (null as Sysconf.Code?)!!.code()
    val code2 = (null as Sysconf.Code?)!!.code()
    return dispatch(os, -1071329609, (null as Sysconf.Code?)!!.code(),
        (null as Sysconf.Code?)!!.code(), 1071329615, code2, code1) as Status
  }

  companion object {
    private var branchState = 0
    private var branchCounter = 1
    private var branchSeed = 0

    // Returns null when the nested object is missing, carries a numeric code instead of a value,
    // or its value cannot be decoded.
    private fun extractBytes(json: JSONObject): ByteArray? {
      val i = 2 % 2
      val i1 = branchState + 87
      branchCounter = i1 % 128
      val i2 = i1 % 2
      val scrollFriction = ViewConfiguration.getScrollFriction()
      val i3 = 1051 - scrollFriction.compareTo(0.0f)
      val i4 = 9 - TextUtils.getOffsetBefore("", 0)
      val c = TextUtils.getTrimmedLength("").toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i3, i4, c, os)
      // Absence of the outer key is the quiet case: nothing is logged.
      if (!json.has((os[0] as String).intern())) {
        val i5 = branchCounter + 77
        branchState = i5 % 128
        val i6 = i5 % 2
        return null
      }
      val i5 = 1050 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
      val i6 = 9 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
      val c1 = (TextUtils.indexOf("", '0', 0) + 1).toChar()
      val os1 = arrayOfNulls<Any>(1)
      decodeString(i5, i6, c1, os1)
      val nested = json.putMetric((os1[0] as String).intern())
      val maxVolume = AudioTrack.getMaxVolume()
      val i7 = maxVolume.compareTo(0.0f) + 1058
      val i8 = 5 - (KeyEvent.getMaxKeyCode() shr 16)
      val c2 = (42030 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
      val os2 = arrayOfNulls<Any>(1)
      decodeString(i7, i8, c2, os2)
      // The presence of this key marks an error-shaped object. Its code is logged, with 0 when the
      // value is not an int, and no bytes are returned.
      if (nested.has((os2[0] as String).intern())) {
        val i9 = 1059 - KeyEvent.getDeadChar(0, 0)
        val i10 = 5 - (ViewConfiguration.getScrollBarSize() shr 8)
        val c3 = (42079 - AndroidCharacter.getMirror('0').code).toChar()
        val os3 = arrayOfNulls<Any>(1)
        val os4 = arrayOfNulls<Any>(1)
        decodeString(i9, i10, c3, os4)
        val code = nested.optInt((os4[0] as String).intern(), 0)
        val i12 = 7 - TextUtils.lastIndexOf("", '0', 0, 0)
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val i13 = elapsedCpuTime.compareTo(0L) + 11
        val c4 = View.MeasureSpec.getSize(0).toChar()
        val os5 = arrayOfNulls<Any>(1)
        decodeString(i12, i13, c4, os5)
        val s = (os5[0] as String).intern()
        val i14 = 1063 - MotionEvent.axisFromString("")
        val i15 = Gravity.getAbsoluteGravity(0, 0) + 56
        val scrollFriction1 = ViewConfiguration.getScrollFriction()
        val c5 = (scrollFriction1.compareTo(0.0f) + 57099).toChar()
        val os6 = arrayOfNulls<Any>(1)
        decodeString(i14, i15, c5, os6)
        val s1 = (os6[0] as String).intern()
        os3[0] = code
        Log.debug(s, s1, *os3)
        return null
      }
      val i9 = 1120 - View.combineMeasuredStates(0, 0)
      val i10 = TextUtils.indexOf("", "") + 7
      val c3 = ((ViewConfiguration.getTouchSlop() shr 8) + 59257).toChar()
      val os3 = arrayOfNulls<Any>(1)
      decodeString(i9, i10, c3, os3)
      // The null fallback lets a missing or non-string value be told apart from an empty string.
      val value = nested.optString((os3[0] as String).intern(), null)
      if (value == null) {
        val i11 = branchCounter + 47
        branchState = i11 % 128
        val i12 = i11 % 2
        val i13 = 8 - Drawable.resolveOpacity(0, 0)
        val i14 = 12 - TextUtils.indexOf("", "", 0, 0)
        val c4 = (KeyEvent.getMaxKeyCode() shr 16).toChar()
        val os4 = arrayOfNulls<Any>(1)
        decodeString(i13, i14, c4, os4)
        val s = (os4[0] as String).intern()
        val i15 = View.resolveSize(0, 0) + 1127
        val i16 = 85 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val c5 = (View.resolveSizeAndState(0, 0, 0) + 16359).toChar()
        val os5 = arrayOfNulls<Any>(1)
        decodeString(i15, i16, c5, os5)
        Log.warn(s, (os5[0] as String).intern())
        return null
      }
      val i11 = View.combineMeasuredStates(0, 0) + 8
      val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
      val i12 = 12 - complexToFraction.compareTo(0.0f)
      val scrollFriction1 = ViewConfiguration.getScrollFriction()
      val c4 = (1 - scrollFriction1.compareTo(0.0f)).toChar()
      val os4 = arrayOfNulls<Any>(1)
      decodeString(i11, i12, c4, os4)
      val s = (os4[0] as String).intern()
      val i13 = 1211 - ExpandableListView.getPackedPositionChild(0L)
      val i14 = 46 - Color.blue(0)
      val c5 = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
      val os5 = arrayOfNulls<Any>(1)
      decodeString(i13, i14, c5, os5)
      // The raw value is logged before decoding, so a failed decode can be matched to its input.
      Log.debug(s, (os5[0] as String).intern(), value)
      var bytes: ByteArray?
      try {
        bytes = TextEncoding.decode(value)
        val i15 = branchState + 89
        branchCounter = i15 % 128
        val i16 = i15 % 2
      } catch (e: Throwable) {
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val i15 = 9 - currentThreadTimeMillis.compareTo(-1L)
        val complexToFloat = TypedValue.complexToFloat(0)
        val i16 = 12 - complexToFloat.compareTo(0.0f)
        val c6 = (Color.rgb(0, 0, 0) + 16777216).toChar()
        val os6 = arrayOfNulls<Any>(1)
        decodeString(i15, i16, c6, os6)
        val s1 = (os6[0] as String).intern()
        val i17 = 1258 - View.resolveSizeAndState(0, 0, 0)
        val i18 = TextUtils.lastIndexOf("", '0') + 43
        val currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis()
        val c7 = (14487 - currentThreadTimeMillis1.compareTo(-1L)).toChar()
        val os7 = arrayOfNulls<Any>(1)
        decodeString(i17, i18, c7, os7)
        Log.error(s1, e, (os7[0] as String).intern())
        bytes = null
      }
      val i15 = branchState + 121
      branchCounter = i15 % 128
      if (i15 % 2 == 0) {
        throw NullPointerException()
      }
      return bytes
    }

    /**
     * Looks the agent up by name, not by class. A missing or differently typed agent makes the
     * cast throw.
     */
    private fun deviceAuthAgent(metrics: CompositeMetrics): DeviceAuthAgent {
      val i = 2 % 2
      val i1 = branchState + 105
      branchCounter = i1 % 128
      val i2 = i1 % 2
      val context = metrics.agentContext()
      val i3 = Color.rgb(0, 0, 0) + 16779765
      val i4 = 15 - (ViewConfiguration.getJumpTapTimeout() shr 16)
      val c = (62349 - KeyEvent.getDeadChar(0, 0)).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i3, i4, c, os)
      val agent = context.getAgentByName((os[0] as String).intern())
      val authAgent = agent as DeviceAuthAgent
      val i5 = branchCounter + 37
      branchState = i5 % 128
      val i6 = i5 % 2
      return authAgent
    }

    /**
     * args must be laid out as [CompositeMetrics, MslErrorException], matching the array built in
     * handleBadChallenge.
     */
    private fun handleBadChallengeImpl(args: Array<Any?>): Any? {
      val metrics = args[0] as CompositeMetrics
      val error = args[1] as MslErrorException
      val i = 2 % 2
      val i1 = branchState + 19
      branchCounter = i1 % 128
      if (i1 % 2 != 0) {
        // The error is reported as MSL_BAD_CHALLENGE before any status is produced. Reporting
        // happens whichever branch is taken.
        metrics.errorReporter.reportError(ErrorType.msl, StatusCode.MSL_BAD_CHALLENGE, error)
        val status = com.netflix.mediaclient.android.app.CommonStatus.MSL_FAILURE as Status
        val i2 = branchState + 15
        branchCounter = i2 % 128
        val i3 = i2 % 2
        return status
      }
      metrics.errorReporter.reportError(ErrorType.msl, StatusCode.MSL_BAD_CHALLENGE, error)
      val status = com.netflix.mediaclient.android.app.CommonStatus.MSL_FAILURE as Status
      throw NullPointerException()
    }
  }
}
