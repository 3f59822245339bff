/*
 * Handles MSL work for an agent: it checks nested JSON payloads, starts the MSL client, attaches
 * user credential registries to volley requests, and sends MSL requests to a configured URL either
 * inline or on a coroutine. A send starts in set(config, synchronous), which reads and checks the
 * URL and then calls set(url, body, synchronous). That method builds the request JSON from
 * mslClient, sends it, times the send, serializes the response with diff and hands the results to
 * dispatch. Every log tag, message and JSON key is read from the one-element array that
 * decodeString fills. Nearly every method also advances the shared companion counters modulo 128,
 * and their parity picks between branches.
 */
package com.netflix.mediaclient.service.msl

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Handler
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Patterns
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
import com.netflix.mediaclient.service.deviceauth.msl.ErrorReporter
import com.netflix.mediaclient.service.error.category.ErrorCategory as ErrorType
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.TextEncoding
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import com.netflix.nfgsdk.internal.graphql.data.Sysconf
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Agent that serves MSL requests and device-auth callbacks. Its MSL client must be assigned before
 * initializeMsl runs. It issues MSL requests through mslClient and attaches user credential
 * registries to volley requests. The companion counters are shared by every instance.
 */
class CompositeMetrics(
  private val errorReporter: ErrorReporter,
  private val handler: Handler,
  private val identifier: String,
  private val userAgentLazy: Lazy<*>,
  private val sdkContextLazy: Lazy<*>,
  private val getSnapshot: Lazy<*>
) : BaseAgent(), DeviceAuthListener, MslRequestHandler {
  /**
   * Must be assigned before initializeMsl or set(url, body, synchronous) runs, because reading an
   * unassigned lateinit property throws UninitializedPropertyAccessException.
   */
  private lateinit var mslClient: com.netflix.msl.client.toString

  /**
   * Succeeds quietly when the outer key is absent or when verifyObject accepts the nested object.
   * Any other nested object is logged and raised as an MslException, so a present but rejected
   * payload never returns normally.
   */
  @Throws(MslException::class)
  private fun checkPayload(json: JSONObject, flag: Boolean) {
    val i = 2 % 2
    // Advances the shared counter and uses its parity to choose one of two argument sets for
    // decodeString. Example: with the starting branchCounter of 1, i1 is 52, branchState becomes
    // 52, and 52 is even, so the else branch runs.
    val i1 = branchCounter + 51
    branchState = i1 % 128
    if (i1 % 2 != 0) {
      val i2 = 15420 shl ImageFormat.getBitsPerPixel(1)
      val i3 = 3 % View.resolveSizeAndState(1, 0, 1)
      val c = (42031 - ViewConfiguration.getLongPressTimeout() / 77).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i2, i3, c, os)
      // A missing key counts as nothing to check rather than as an error, so the method returns
      // without calling verifyObject.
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
    // optJSONObject yields null when the value is missing or is not a JSONObject, and the !! turns
    // that case into a NullPointerException instead of an MslException.
    val nested = json.optJSONObject((os[0] as String).intern())!!
    // Only a true result from verifyObject, called with the caller's flag, ends the method without
    // an exception.
    if (verifyObject(nested, flag)) {
      val i4 = branchCounter + 33
      branchState = i4 % 128
      if (i4 % 2 != 0) {
        throw NullPointerException()
      }
      return
    }
    // Failure path: a warning is logged with the nested object, and that same object is then
    // formatted into the exception message.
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
    Log.warn(s, (os2[0] as String).intern(), nested)
    // The MslError carried by the exception is the static putMetric value, so every rejection
    // raises the same error code and differs only in message.
    val mslError = com.netflix.msl.toString.putMetric
    val i8 = 1472 - (ViewConfiguration.getTapTimeout() shr 16)
    val i9 = TextUtils.lastIndexOf("", '0', 0, 0) + 41
    val minVolume = AudioTrack.getMinVolume()
    val c3 = minVolume.compareTo(0.0f).toChar()
    val os3 = arrayOfNulls<Any>(1)
    decodeString(i8, i9, c3, os3)
    // String.format fills the pattern returned by decodeString with the nested object, so the
    // message embeds that object's string form.
    val s1 = String.format((os3[0] as String).intern(), nested)
    throw MslException(mslError, s1)
  }

  /**
   * Chooses between two paths on mslClient.isValid(). A valid client logs and forwards (this,
   * true) to dispatch; any other client logs and starts startTask on a coroutine.
   */
  @Throws(JSONException::class, IOException::class, MslException::class, MslErrorException::class)
  private fun initializeMsl() {
    val i = 2 % 2
    var counter = branchCounter
    val i1 = counter + 37
    branchState = i1 % 128
    val i2 = i1 % 2
    // This check only advances a counter and does not assign mslClient, so the isValid call below
    // still needs a client assigned beforehand.
    if (!::mslClient.isInitialized) {
      counter += 49
      branchState = counter % 128
    }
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
      // The argument order is this followed by true, and the constant pair is the same one
      // set(flag) passes, so this call matches set(true).
      val os2 = arrayOf<Any?>(this, true)
      val code1 = (null as Sysconf.Code?)!!.code()
      val code2 = (null as Sysconf.Code?)!!.code()
      dispatch(os2, -647754402, (null as Sysconf.Code?)!!.code(), (null as Sysconf.Code?)!!.code(),
          647754404, code2, code1)
      return
    }
    // Not-valid path: it logs first and then starts the asynchronous task.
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
   * Looks the support agent up by class in the agent context. The !! throws when no agent is
   * registered for that class, and the cast throws if the agent has another type.
   */
  private fun getSupportAgent(): SupportAgent {
    val i = 2 % 2
    val i1 = branchCounter + 37
    branchState = i1 % 128
    val i2 = i1 % 2
    val agent: Agent = getAgentContext().getAgent(SupportAgent::class.java)!!
    val supportAgent = agent as SupportAgent
    val i3 = branchCounter + 125
    branchState = i3 % 128
    if (i3 % 2 != 0) {
      throw NullPointerException()
    }
    return supportAgent
  }

  private fun handleBadChallenge(error: MslErrorException): Status {
    // Packs the receiver and the error in the order that handleBadChallengeImpl unpacks them:
    // index 0 holds the agent and index 1 holds the exception.
    val os = arrayOf<Any?>(this, error)
    val code1 = (null as Sysconf.Code?)!!.code()
    val code2 = (null as Sysconf.Code?)!!.code()
    // The value returned by dispatch is cast to Status, so the dispatched code must return a
    // Status or this cast throws.
    return dispatch(os, -1071329609, (null as Sysconf.Code?)!!.code(),
        (null as Sysconf.Code?)!!.code(), 1071329615, code2, code1) as Status
  }


  /**
  * Attaches a user credential registry to the request; for Apollo requests it is looked up
  * from a header value, otherwise the default registry is used when none is set.
  */
  private fun set(request: MSLVolleyRequest<*>) {
    val seed = 2 % 2
    val counter = statefulCounter + 61
    latestCounter = counter % 128
    val parity = counter % 2
    // Only Apollo requests have their headers read. Other requests skip straight to the
    // default-registry check.
    if (request is NetflixApolloMslVolleyRequest) {
      try {
        val headers = request.getRequestHeaders()
        val keyOut = arrayOfNulls<Any>(1)
        // The header name comes from decodeString, so the lookup reads whatever header that call
        // names; a missing header gives a null value.
        decodeString(2262 - SystemClock.currentThreadTimeMillis().compareTo(-1L), TextUtils.lastIndexOf("", '0') + 32, Color.argb(0, 0, 0, 0).toChar(), keyOut)
        val headerValue = headers[(keyOut[0] as String).intern()]
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(Color.rgb(0, 0, 0) + 16777224, 11 - ImageFormat.getBitsPerPixel(0), CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(), tagOut)
        val tag = (tagOut[0] as String).intern()
        // 41 is only the builder's starting capacity, and longer header values still append in
        // full.
        val builder = StringBuilder(41)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getTapTimeout() shr 16) + 2292, 25 - PointF.length(0.0f, 0.0f).compareTo(0.0f), (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), prefixOut)
        Log.debug(tag, builder.append((prefixOut[0] as String).intern()).append(headerValue).toString())
        // Registry lookup and header rewrite happen only when StringUtils.isNotEmpty accepts
        // the header value. Otherwise the request falls through to the default-registry
        // check below.
        if (StringUtils.isNotEmpty(headerValue)) {
          val valueCounter = statefulCounter + 15
          latestCounter = valueCounter % 128
          val valueParity = valueCounter % 2
          // A new SystemMetricsLogger is built for each lookup, and the registry it returns for
          // this header value replaces any registry already on the request.
          val mslUserCredentialRegistry = SystemMetricsLogger().getMSLUserCredentialRegistry(headerValue)
          request.setUserCredentialRegistry(mslUserCredentialRegistry)
          val checkedHeaders = headers!!
          val headerKeyOut = arrayOfNulls<Any>(1)
          decodeString(2261 - Color.argb(0, 0, 0, 0), 30 - TextUtils.lastIndexOf("", '0', 0, 0), TextUtils.getTrimmedLength("").toChar(), headerKeyOut)
          val headerKey = (headerKeyOut[0] as String).intern()
          // Rewrites a header in the map returned by getRequestHeaders to at most the first five
          // characters of the value. For example "abcdefgh" becomes "abcde", while "abc" stays
          // "abc" because Math.min caps the end index at the length.
          checkedHeaders[headerKey] = headerValue!!.substring(0, Math.min(headerValue.length, 5))
        }
      } catch (e: Exception) {
        val errorTagOut = arrayOfNulls<Any>(1)
        decodeString(8 - View.combineMeasuredStates(0, 0), 11 - TextUtils.indexOf("", '0'), (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), errorTagOut)
        val errorTag = (errorTagOut[0] as String).intern()
        val errorMessageOut = arrayOfNulls<Any>(1)
        decodeString(KeyEvent.getModifierMetaStateMask().toByte() + 2318, 21 - View.MeasureSpec.getSize(0), (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), errorMessageOut)
        Log.error(errorTag, (errorMessageOut[0] as String).intern())
      }
    }
    // The default registry is set only when the request has none yet, and that path returns
    // without the debug log below.
    if (request.getUserCredentialRegistry() == null) {
      request.setUserCredentialRegistry(SystemMetricsLogger().getMSLUserCredentialRegistry())
      return
    }
    val tagOut = arrayOfNulls<Any>(1)
    decodeString(Color.red(0) + 8, AndroidCharacter.getMirror('0').code - 36, (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), tagOut)
    val tag = (tagOut[0] as String).intern()
    // Reached only when a registry is already present, either set by the Apollo branch or set
    // before this call. The log shows the current metric and that registry.
    val currentMetric = getMetric()
    val registry = request.getUserCredentialRegistry()
    val builder = StringBuilder(90)
    val prefixOut = arrayOfNulls<Any>(1)
    decodeString((ViewConfiguration.getWindowTouchSlop() shr 8) + 2338, 7 - TextUtils.lastIndexOf("", '0', 0, 0), (64507 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(), prefixOut)
    val prefixed = builder.append((prefixOut[0] as String).intern()).append(currentMetric)
    val separatorOut = arrayOfNulls<Any>(1)
    decodeString((ViewConfiguration.getScrollDefaultDelay() shr 16) + 2346, 50 - (android.os.Process.myPid() shr 22), (56529 - Color.argb(0, 0, 0, 0)).toChar(), separatorOut)
    Log.debug(tag, prefixed.append((separatorOut[0] as String).intern()).append(registry).toString())
  }

  @Throws(JSONException::class, IOException::class, MslException::class, MslErrorException::class)
  private fun set(flag: Boolean) {
    // Argument order (this, then flag) is what the dispatch receives, and it
    // is paired with the two Int constants passed alongside.
    val args = arrayOf<Any?>(this, flag)
    // The four getMetric calls run in order, and the first two results go into the last two
    // parameter slots of dispatch.
    val lastArg = Sysconf.getMetric.getMetric()
    val sixthArg = Sysconf.getMetric.getMetric()
    dispatch(args, -647754402, Sysconf.getMetric.getMetric(), Sysconf.getMetric.getMetric(),
      647754404, sixthArg, lastArg)
  }

  /**
  * Reads a URL from the given config and, when it is valid, requests it either inline or on a
  * coroutine. Returns false when the URL is missing or invalid.
  */
  private fun set(config: JSONObject, synchronous: Boolean): Boolean {
    // Returns true once a valid URL has been handed off, whether inline or on a coroutine. It
    // returns false only when the key is missing or the URL fails the check.
    val seed = 2 % 2
    val tagOut = arrayOfNulls<Any>(1)
    decodeString(8 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 12, Gravity.getAbsoluteGravity(0, 0).toChar(), tagOut)
    val tag = (tagOut[0] as String).intern()
    val startMessageOut = arrayOfNulls<Any>(1)
    decodeString(1738 - PointF.length(0.0f, 0.0f).compareTo(0.0f), TextUtils.lastIndexOf("", '0', 0) + 62, (TextUtils.indexOf("", '0') + 49865).toChar(), startMessageOut)
    Log.debug(tag, (startMessageOut[0] as String).intern())
    val keyOut = arrayOfNulls<Any>(1)
    decodeString(AudioTrack.getMaxVolume().compareTo(0.0f) + 1798, 15 - (ViewConfiguration.getFadingEdgeLength() shr 16), Color.alpha(0).toChar(), keyOut)
    // When the key is absent, control jumps to the missing-key log at the end and the method
    // returns false.
    if (config.has((keyOut[0] as String).intern())) {
      val urlKeyOut = arrayOfNulls<Any>(1)
      decodeString(ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1798, (android.os.Process.myPid() shr 22) + 15, View.resolveSizeAndState(0, 0, 0).toChar(), urlKeyOut)
      // getString throws JSONException if the key fetched here is absent or null, and that
      // exception escapes set(config, synchronous) uncaught.
      val url = config.getString((urlKeyOut[0] as String).intern())
      val matches: Boolean
      // When StringUtils.isEmpty reports the url, the pattern match is skipped and the url
      // counts as invalid. Otherwise the lowercased url must fully match Patterns.WEB_URL.
      if (!StringUtils.isEmpty(url)) {
        matches = Patterns.WEB_URL.matcher(url.lowercase(Locale.getDefault())).matches()
      } else {
        val emptyCounter = statefulCounter + 7
        latestCounter = emptyCounter % 128
        val emptyParity = emptyCounter % 2
        matches = false
      }
      // An invalid URL is logged along with the URL text and gives false, and no request is sent.
      if (!matches) {
        val invalidTagOut = arrayOfNulls<Any>(1)
        decodeString(TextUtils.lastIndexOf("", '0', 0) + 9, 11 - TextUtils.lastIndexOf("", '0', 0), Color.red(0).toChar(), invalidTagOut)
        val invalidTag = (invalidTagOut[0] as String).intern()
        val builder = StringBuilder(88)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString(1861 - (ViewConfiguration.getJumpTapTimeout() shr 16), TextUtils.indexOf("", "", 0) + 57, (TextUtils.indexOf("", '0', 0) + 38540).toChar(), prefixOut)
        val prefixed = builder.append((prefixOut[0] as String).intern()).append(url)
        val suffixOut = arrayOfNulls<Any>(1)
        decodeString(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1918, Drawable.resolveOpacity(0, 0) + 15, ((android.os.Process.myPid() shr 22) + 40588).toChar(), suffixOut)
        Log.error(invalidTag, prefixed.append((suffixOut[0] as String).intern()).toString())
        return false
      }
      // The inline path always passes a null body and true for synchronous, whatever the caller's
      // flag was. Any Throwable from the send is logged with the URL, and the method still returns
      // true.
      if (synchronous) {
        val syncCounter = latestCounter + 99
        statefulCounter = syncCounter % 128
        val syncParity = syncCounter % 2
        try {
          set(url, null, true)
        } catch (e: Throwable) {
          val errorTagOut = arrayOfNulls<Any>(1)
          decodeString(8 - (android.os.Process.myTid() shr 22), 13 - ViewConfiguration.getScrollFriction().compareTo(0.0f), Color.argb(0, 0, 0, 0).toChar(), errorTagOut)
          val errorTag = (errorTagOut[0] as String).intern()
          val builder = StringBuilder(72)
          val prefixOut = arrayOfNulls<Any>(1)
          decodeString(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1933, 43 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), (View.resolveSizeAndState(0, 0, 0) + 2150).toChar(), prefixOut)
          val prefixed = builder.append((prefixOut[0] as String).intern()).append(url)
          val suffixOut = arrayOfNulls<Any>(1)
          decodeString((ViewConfiguration.getDoubleTapTimeout() shr 16) + 1975, 13 - android.os.Process.getGidForName(""), View.combineMeasuredStates(0, 0).toChar(), suffixOut)
          Log.error(errorTag, e, prefixed.append((suffixOut[0] as String).intern()).toString())
        }
      } else {
        (this as CoroutineScope).launch {
          CompositeMetrics.CompositeMetrics(this@CompositeMetrics)
        }
        val asyncCounter = latestCounter + 117
        statefulCounter = asyncCounter % 128
        val asyncParity = asyncCounter % 2
      }
      return true
    }
    // Missing-key path: it logs an error and returns false without touching mslClient.
    val missingCounter = latestCounter + 111
    statefulCounter = missingCounter % 128
    val missingParity = missingCounter % 2
    val missingTagOut = arrayOfNulls<Any>(1)
    decodeString(8 - KeyEvent.normalizeMetaState(0), 13 - SystemClock.elapsedRealtimeNanos().compareTo(0L), Drawable.resolveOpacity(0, 0).toChar(), missingTagOut)
    val missingTag = (missingTagOut[0] as String).intern()
    val missingMessageOut = arrayOfNulls<Any>(1)
    decodeString(KeyEvent.normalizeMetaState(0) + 1814, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 47, (-16777216 - Color.rgb(0, 0, 0)).toChar(), missingMessageOut)
    Log.error(missingTag, (missingMessageOut[0] as String).intern())
    return false
  }

  /**
  * Sends an MSL request built by the client and returns the serialized response.
  */
  @Throws(JSONException::class, IOException::class, MslException::class, MslErrorException::class)
  private fun set(url: String?, body: ByteArray?, synchronous: Boolean): ByteArray {
    // The body parameter is never read here. The request JSON always comes from
    // mslClient.equals().
    val seed = 2 % 2
    val counter = latestCounter + 89
    statefulCounter = counter % 128
    val parity = counter % 2
    val tagOut = arrayOfNulls<Any>(1)
    decodeString((ViewConfiguration.getLongPressTimeout() shr 16) + 8, 12 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(), tagOut)
    val tag = (tagOut[0] as String).intern()
    val startMessageOut = arrayOfNulls<Any>(1)
    decodeString(870 - android.os.Process.getElapsedCpuTime().compareTo(0L), TextUtils.indexOf("", "", 0, 0) + 23, (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(), startMessageOut)
    Log.debug(tag, (startMessageOut[0] as String).intern())
    // The !! makes a null request from the client throw a NullPointerException before anything is
    // sent or timed.
    val requestJson = mslClient.equals()!!
    val builder = StringBuilder(78)
    val prefixOut = arrayOfNulls<Any>(1)
    decodeString(TextUtils.indexOf("", '0', 0, 0) + 893, TextUtils.lastIndexOf("", '0') + 36, (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 7797).toChar(), prefixOut)
    val prefixed = builder.append((prefixOut[0] as String).intern()).append(url)
    val separatorOut = arrayOfNulls<Any>(1)
    decodeString((ViewConfiguration.getWindowTouchSlop() shr 8) + 927, (ViewConfiguration.getTouchSlop() shr 8) + 11, (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 7606).toChar(), separatorOut)
    Log.debug(tag, prefixed.append((separatorOut[0] as String).intern()).append(requestJson).toString())
    // Timing starts after the request is built and logged, so elapsed covers only the send step.
    val startTime = com.netflix.games.internal.Clock.now()
    val responseJson: JSONObject
    // When StringUtils.isEmpty reports the url, the request goes straight through mslClient.
    // Otherwise it is sent to the given url through the module-level CompositeMetrics call.
    if (StringUtils.isEmpty(url)) {
      responseJson = mslClient.putMetric(requestJson, emptyList())!!
      val sendCounter = statefulCounter + 89
      latestCounter = sendCounter % 128
      val sendParity = sendCounter % 2
    } else {
      // The module-level CompositeMetrics function takes the URL, the request JSON and an empty
      // list, and the !! rejects a null response.
      responseJson = com.netflix.mediaclient.service.msl.CompositeMetrics(url, requestJson, emptyList())!!
    }
    // Four slots in a fixed order: agent, response JSON, elapsed time, synchronous flag. The last
    // two are filled after logging, and all four are set before dispatch runs.
    val dispatchArgs = arrayOfNulls<Any>(4)
    dispatchArgs[0] = this
    dispatchArgs[1] = responseJson
    // Both readings use the same Clock.now source, so elapsed is their difference in that clock's
    // units.
    val elapsed = com.netflix.games.internal.Clock.now() - startTime
    val timingBuilder = StringBuilder(47)
    val timingPrefixOut = arrayOfNulls<Any>(1)
    decodeString(938 - PointF.length(0.0f, 0.0f).compareTo(0.0f), Color.alpha(0) + 24, (28720 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(), timingPrefixOut)
    val timingPrefixed = timingBuilder.append((timingPrefixOut[0] as String).intern()).append(elapsed)
    val timingSuffixOut = arrayOfNulls<Any>(1)
    decodeString(962 - Color.argb(0, 0, 0, 0), AudioTrack.getMaxVolume().compareTo(0.0f) + 2, (20286 - ExpandableListView.getPackedPositionChild(0L)).toChar(), timingSuffixOut)
    Log.debug(tag, timingPrefixed.append((timingSuffixOut[0] as String).intern()).toString())
    val responseBuilder = StringBuilder(65)
    val responsePrefixOut = arrayOfNulls<Any>(1)
    decodeString(TextUtils.getTrimmedLength("") + 965, 49 - View.combineMeasuredStates(0, 0), (26577 - Color.red(0)).toChar(), responsePrefixOut)
    Log.debug(tag, responseBuilder.append((responsePrefixOut[0] as String).intern()).append(responseJson).toString())
    // The returned bytes come from diff before dispatch runs, so they are the serialized response
    // whatever dispatch does with the four arguments.
    val responseBytes = diff(responseJson)
    dispatchArgs[2] = elapsed
    dispatchArgs[3] = synchronous
    val lastArg = Sysconf.getMetric.getMetric()
    val sixthArg = Sysconf.getMetric.getMetric()
    dispatch(dispatchArgs, -930574570, Sysconf.getMetric.getMetric(), Sysconf.getMetric.getMetric(),
      930574573, sixthArg, lastArg)
    return responseBytes
  }

  /**
   * Companion state is shared by every instance. Each counter update has the form (other +
   * constant) % 128, which keeps the counters between 0 and 127.
   */
  companion object {
    /**
     * branchState and branchCounter are advanced by checkPayload, initializeMsl, getSupportAgent,
     * extractBytes, deviceAuthAgent and handleBadChallengeImpl.
     */
    private var branchState = 0
    private var branchCounter = 1
    private var branchSeed = 0

    /**
     * statefulCounter and latestCounter form a second pair, advanced by the set overloads.
     */
    private var statefulCounter = 0

    private var latestCounter = 1

    /**
     * Assigned only by getSnapshot, together with build.
     */
    private var addMetricsCollector: Long = 0L
    private var build: CharArray? = null

    // Fills the character table from the packed string data.
    @JvmStatic
    internal fun getSnapshot() {
      // Exactly 2630 chars are copied, and the ByteBuffer's default big-endian order makes each
      // char from two consecutive bytes. build is assigned only after the copy completes.
      val cs = CharArray(2630)
      ByteBuffer.wrap(""
          .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 2630)
      build = cs
      addMetricsCollector = 590880936238350937L
    }

    // Returns null when the nested object is missing, carries a numeric code instead of a value,
    // or its value cannot be decoded.
    private fun extractBytes(json: JSONObject): ByteArray? {
      // Each exit returns either null or the bytes from TextEncoding.decode, and every failure is
      // logged before null is returned.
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
      // An absent outer key returns null without logging.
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
      val nested = json.optJSONObject((os1[0] as String).intern())
      val maxVolume = AudioTrack.getMaxVolume()
      val i7 = maxVolume.compareTo(0.0f) + 1058
      val i8 = 5 - (KeyEvent.getMaxKeyCode() shr 16)
      val c2 = (42030 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
      val os2 = arrayOfNulls<Any>(1)
      decodeString(i7, i8, c2, os2)
      // A nested object carrying the code field is treated as an error reply. The code is read
      // with 0 as its default, logged at debug level, and null is returned without reading any
      // value.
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
        // The code is boxed into a one-element vararg array so that Log.debug receives it as a
        // format argument.
        os3[0] = code
        Log.debug(s, s1, *os3)
        return null
      }
      val i9 = 1120 - View.combineMeasuredStates(0, 0)
      val i10 = TextUtils.indexOf("", "") + 7
      val c3 = ((ViewConfiguration.getTouchSlop() shr 8) + 59257).toChar()
      val os3 = arrayOfNulls<Any>(1)
      decodeString(i9, i10, c3, os3)
      // A null fallback makes an absent value field give null, which the branch below logs as a
      // warning.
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
      Log.debug(s, (os5[0] as String).intern(), value)
      var bytes: ByteArray?
      try {
        // Any Throwable from decoding, not just a declared exception, is logged and turned into a
        // null result.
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
     * Unlike getSupportAgent, this looks the agent up by a string name. The cast throws if the
     * lookup returns null or an agent of another type.
     */
    private fun deviceAuthAgent(metrics: CompositeMetrics): DeviceAuthAgent {
      val i = 2 % 2
      val i1 = branchState + 105
      branchCounter = i1 % 128
      val i2 = i1 % 2
      val context = metrics.getAgentContext()
      val i3 = Color.rgb(0, 0, 0) + 16779765
      val i4 = 15 - (ViewConfiguration.getJumpTapTimeout() shr 16)
      val c = (62349 - KeyEvent.getDeadChar(0, 0)).toChar()
      val os = arrayOfNulls<Any>(1)
      decodeString(i3, i4, c, os)
      val agent = context.getAgent((os[0] as String).intern())
      val authAgent = agent as DeviceAuthAgent
      val i5 = branchCounter + 37
      branchState = i5 % 128
      val i6 = i5 % 2
      return authAgent
    }

    /**
     * Expects args in the order handleBadChallenge packs them: the agent at index 0 and the
     * MslErrorException at index 1.
     */
    private fun handleBadChallengeImpl(args: Array<Any?>): Any? {
      val metrics = args[0] as CompositeMetrics
      val error = args[1] as MslErrorException
      val i = 2 % 2
      // Example: with branchState at 0, i1 is 19, which is odd, so the first branch reports the
      // error and returns MSL_FAILURE.
      val i1 = branchState + 19
      branchCounter = i1 % 128
      if (i1 % 2 != 0) {
        // Both branches report the bad challenge to the agent's errorReporter under the msl
        // category before doing anything else.
        metrics.errorReporter.report(ErrorType.msl, StatusCode.MSL_BAD_CHALLENGE, error)
        val status = com.netflix.mediaclient.android.app.CommonStatus.MSL_FAILURE as Status
        val i2 = branchState + 15
        branchCounter = i2 % 128
        val i3 = i2 % 2
        return status
      }
      metrics.errorReporter.report(ErrorType.msl, StatusCode.MSL_BAD_CHALLENGE, error)
      val status = com.netflix.mediaclient.android.app.CommonStatus.MSL_FAILURE as Status
      throw NullPointerException()
    }
  }
}
