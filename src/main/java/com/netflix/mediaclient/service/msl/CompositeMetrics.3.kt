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
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.netflix.android.org.json.JSONException
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.api.getSnapshot
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.util.readFieldAsS
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import com.netflix.nfgsdk.internal.graphql.data.Sysconf
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Issues MSL requests through mslClient and attaches user credential registries to volley
 * requests. The companion counters are shared by every instance.
 */
class CompositeMetrics : com.netflix.mediaclient.service.putMetric, getSnapshot, set {

    private lateinit var mslClient: com.netflix.msl.client.toString

    private val diff: Handler

    private val getSnapshot: Lazy<*>

    /**
     * Attaches a user credential registry to the request; for Apollo requests it is looked up
     * from a header value, otherwise the default registry is used when none is set.
     */
    private fun set(request: MSLVolleyRequest<*>) {
        val seed = 2 % 2
        val counter = statefulCounter + 61
        latestCounter = counter % 128
        val parity = counter % 2
        if (request is NetflixApolloMslVolleyRequest) {
            try {
                val headers = request.CompositeMetricsCollector()
                val keyOut = arrayOfNulls<Any>(1)
                // The decoded string is the header name whose value picks the credential registry.
                decodeString(2262 - SystemClock.currentThreadTimeMillis().compareTo(-1L), TextUtils.lastIndexOf("", '0') + 32, Color.argb(0, 0, 0, 0).toChar(), keyOut)
                val headerValue = headers[(keyOut[0] as String).intern()]
                val tagOut = arrayOfNulls<Any>(1)
                decodeString(Color.rgb(0, 0, 0) + 16777224, 11 - ImageFormat.getBitsPerPixel(0), CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(), tagOut)
                val tag = (tagOut[0] as String).intern()
                val builder = StringBuilder(41)
                val prefixOut = arrayOfNulls<Any>(1)
                decodeString((ViewConfiguration.getTapTimeout() shr 16) + 2292, 25 - PointF.length(0.0f, 0.0f).compareTo(0.0f), (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), prefixOut)
                Log.debug(tag, builder.append((prefixOut[0] as String).intern()).append(headerValue).toString())
                // Registry lookup and header rewrite happen only when readFieldAsS.diff accepts
                // the header value. Otherwise the request falls through to the default-registry
                // check below.
                if (readFieldAsS.diff(headerValue)) {
                    val valueCounter = statefulCounter + 15
                    latestCounter = valueCounter % 128
                    val valueParity = valueCounter % 2
                    val mslUserCredentialRegistry = SystemMetricsLogger().getMSLUserCredentialRegistry(headerValue)
                    // The registry is built from the full header value before that header is
                    // shortened, so swapping these steps would pass the truncated value to the
                    // lookup.
                    request.set(mslUserCredentialRegistry)
                    val checkedHeaders = headers!!
                    val headerKeyOut = arrayOfNulls<Any>(1)
                    decodeString(2261 - Color.argb(0, 0, 0, 0), 30 - TextUtils.lastIndexOf("", '0', 0, 0), TextUtils.getTrimmedLength("").toChar(), headerKeyOut)
                    val headerKey = (headerKeyOut[0] as String).intern()
                    // This keeps at most the first five characters, and Math.min stops substring
                    // from overrunning short values. For example "abcdefgh" becomes "abcde" and
                    // "abc" stays "abc".
                    checkedHeaders[headerKey] = headerValue!!.substring(0, Math.min(headerValue.length, 5))
                }
            } catch (e: Exception) {
                // Any exception in the lookup is only logged. Execution then continues to the
                // default-registry check, so the request still gets a registry if none was
                // attached.
                val errorTagOut = arrayOfNulls<Any>(1)
                decodeString(8 - View.combineMeasuredStates(0, 0), 11 - TextUtils.indexOf("", '0'), (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), errorTagOut)
                val errorTag = (errorTagOut[0] as String).intern()
                val errorMessageOut = arrayOfNulls<Any>(1)
                decodeString(KeyEvent.getModifierMetaStateMask().toByte() + 2318, 21 - View.MeasureSpec.getSize(0), (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), errorMessageOut)
                Log.error(errorTag, (errorMessageOut[0] as String).intern())
            }
        }
        // This covers non-Apollo requests and Apollo requests whose lookup set nothing. The early
        // return skips the logging below, which only describes a registry that was already
        // present.
        if (request.CpuFrequencyMetricsCollectorInitializer() == null) {
            request.set(SystemMetricsLogger().getMSLUserCredentialRegistry())
            return
        }
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(Color.red(0) + 8, AndroidCharacter.getMirror('0').code - 36, (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), tagOut)
        val tag = (tagOut[0] as String).intern()
        val currentMetric = getMetric()
        val registry = request.CpuFrequencyMetricsCollectorInitializer()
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
        // Argument order (this, then flag) is what the dispatch through getMetric receives, and it
        // is paired with the two Int constants passed alongside.
        val args = arrayOf<Any?>(this, flag)
        val lastArg = Sysconf.getMetric.getMetric()
        val sixthArg = Sysconf.getMetric.getMetric()
        getMetric(args, -647754402, Sysconf.getMetric.getMetric(), Sysconf.getMetric.getMetric(),
            647754404, sixthArg, lastArg)
    }

    /**
     * Reads a URL from the given config and, when it is valid, requests it either inline or on a
     * coroutine. Returns false when the URL is missing or invalid.
     */
    private fun set(config: com.netflix.android.org.json.getMetric, synchronous: Boolean): Boolean {
        val seed = 2 % 2
        val tagOut = arrayOfNulls<Any>(1)
        decodeString(8 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 12, Gravity.getAbsoluteGravity(0, 0).toChar(), tagOut)
        val tag = (tagOut[0] as String).intern()
        val startMessageOut = arrayOfNulls<Any>(1)
        decodeString(1738 - PointF.length(0.0f, 0.0f).compareTo(0.0f), TextUtils.lastIndexOf("", '0', 0) + 62, (TextUtils.indexOf("", '0') + 49865).toChar(), startMessageOut)
        Log.debug(tag, (startMessageOut[0] as String).intern())
        val keyOut = arrayOfNulls<Any>(1)
        decodeString(AudioTrack.getMaxVolume().compareTo(0.0f) + 1798, 15 - (ViewConfiguration.getFadingEdgeLength() shr 16), Color.alpha(0).toChar(), keyOut)
        // Without the key the method skips the request, logs, and returns false at the end.
        if (config.getMetrics((keyOut[0] as String).intern())) {
            val urlKeyOut = arrayOfNulls<Any>(1)
            decodeString(ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1798, (android.os.Process.myPid() shr 22) + 15, View.resolveSizeAndState(0, 0, 0).toChar(), urlKeyOut)
            val url = config.set((urlKeyOut[0] as String).intern())
            val matches: Boolean
            // When readFieldAsS.set reports the url, the pattern match is skipped and the url
            // counts as invalid. Otherwise the lowercased url must fully match Patterns.WEB_URL.
            if (!readFieldAsS.set(url)) {
                matches = Patterns.WEB_URL.matcher(url.lowercase(Locale.getDefault())).matches()
            } else {
                val emptyCounter = statefulCounter + 7
                latestCounter = emptyCounter % 128
                val emptyParity = emptyCounter % 2
                matches = false
            }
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
            // The synchronous path sends on the calling thread and logs any Throwable instead of
            // rethrowing it. The method still returns true, so true means a request was attempted,
            // not that it succeeded.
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
        // Reached only when the config lacks the key checked above.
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
        // mslClient is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException. The !! throws if the client returns null.
        val requestJson = mslClient.equals()!!
        val builder = StringBuilder(78)
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0, 0) + 893, TextUtils.lastIndexOf("", '0') + 36, (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 7797).toChar(), prefixOut)
        val prefixed = builder.append((prefixOut[0] as String).intern()).append(url)
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getWindowTouchSlop() shr 8) + 927, (ViewConfiguration.getTouchSlop() shr 8) + 11, (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 7606).toChar(), separatorOut)
        Log.debug(tag, prefixed.append((separatorOut[0] as String).intern()).append(requestJson).toString())
        // Both timing reads use the same clock, and elapsed is their difference. For example 1500
        // - 1200 gives 300.
        val startTime = com.netflix.games.internal.CompositeMetrics.diff.getMetric()
        val responseJson: com.netflix.android.org.json.getMetric
        // When readFieldAsS.set reports the url, the request goes straight through mslClient.
        // Otherwise it is sent to the given url through the module-level CompositeMetrics call.
        if (readFieldAsS.set(url)) {
            responseJson = mslClient.putMetric(requestJson, emptyList())!!
            val sendCounter = statefulCounter + 89
            latestCounter = sendCounter % 128
            val sendParity = sendCounter % 2
        } else {
            responseJson = com.netflix.mediaclient.service.msl.CompositeMetrics(url, requestJson, emptyList())!!
        }
        // Slots are filled as 0 = this, 1 = response, 2 = elapsed, 3 = synchronous. The receiver
        // of the dispatch relies on this order, so the indices must not shift.
        val dispatchArgs = arrayOfNulls<Any>(4)
        dispatchArgs[0] = this
        dispatchArgs[1] = responseJson
        val elapsed = com.netflix.games.internal.CompositeMetrics.diff.getMetric() - startTime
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
        // The bytes are produced before the dispatch call, and the returned value is these bytes.
        val responseBytes = diff(responseJson)
        dispatchArgs[2] = elapsed
        dispatchArgs[3] = synchronous
        val lastArg = Sysconf.getMetric.getMetric()
        val sixthArg = Sysconf.getMetric.getMetric()
        getMetric(dispatchArgs, -930574570, Sysconf.getMetric.getMetric(), Sysconf.getMetric.getMetric(),
            930574573, sixthArg, lastArg)
        return responseBytes
    }

    /**
     * Every write reduces a counter modulo 128, so both stay within 0..127. For example 100 + 61 =
     * 161 is stored as 33.
     */
    companion object {
        private var statefulCounter = 0

        private var latestCounter = 1
    }
}
