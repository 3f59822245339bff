/*
 * Wraps an MSL client so the agent can read and set client values, run the client's encode step
 * and prepare MSL requests for sending. Most methods delegate straight to mslClient. reportError
 * and encodeMetrics catch any Exception from the client, log it, report a failure status with the
 * SDK context id and return null. applyTo gives a Volley request the client, tracker, metrics
 * logger, user agent, handler and this agent as its request handler, then queues it. Every method
 * that touches mslClient throws if it runs before the client is assigned.
 */
package com.netflix.mediaclient.service.msl

import android.media.AudioTrack
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus as StatusCodes
import com.netflix.mediaclient.service.BaseAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.logging.MetricsLogger
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.util.retry.RetryPolicy
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import com.netflix.nfgsdk.internal.graphql.data.Sysconf

/**
 * Agent that wraps the MSL client and prepares [MSLRequest]s before they are sent.
 */
class MslAgent(
    private val handler: Handler,
    private val name: String,
    private val metricsLazy: Lazy<MetricsLogger>
) : BaseAgent(), MslProvider, MslRequestHandler {

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mslClient: com.netflix.msl.client.toString

    /**
     * Reads metricsLazy.value on every access; in the shown code only applyTo reads it, to pass
     * the logger to each request.
     */
    private val compositeMetrics: MetricsLogger
        get() = metricsLazy.value

    /**
     * Built with Kotlin's default synchronized lazy, so createRetryPolicy runs at most once, on
     * the first read of snapshot.value, even across threads.
     */
    private val snapshot: Lazy<RetryPolicy> = lazy { createRetryPolicy() }

    /**
     * Hands this agent to dispatch as the single element of the argument array.
     */
    override fun initialize() {
        val args = arrayOf<Any?>(this)
        val key = Sysconf.DispatchKey.value()
        val key1 = Sysconf.DispatchKey.value()
        dispatch(args, -2093521405, Sysconf.DispatchKey.value(), Sysconf.DispatchKey.value(), 2093521405, key1, key)
    }

    /**
     * The null check short-circuits, so a null key returns false without touching mslClient and
     * cannot fail on an unassigned client.
     */
    override fun hasMetric(x: String?): Boolean {
        return x != null && mslClient.getMetric(x) != null
    }

    override fun setMetric(key: String, metric: String): Boolean {
        return mslClient.set(key, metric)
    }

    override fun getName(): String = name

    override fun flush() {
        mslClient.setIsValid()
    }

    /**
     * resolveStatus always builds a Status, so the non-null assertion cannot throw here.
     */
    override fun toStatus(x: MslErrorException): Status {
        return resolveStatus(x)!!
    }

    // An MSL error is a failed challenge: its status carries the error.
    private fun resolveStatus(x: MslErrorException): Status? = Status(StatusCode.MSL_BAD_CHALLENGE, x.message, x)

    /**
     * Callers must handle null: any Exception from the client is logged, reported as
     * MSL_READ_FAILED with the SDK context id, and turned into a null result.
     */
    override fun reportError(): String? {
        return try {
            mslClient.SystemMetricsLogger()
        } catch (ex: Exception) {
            val tagOut = arrayOfNulls<Any>(1)
            // decodeString writes its result into slot 0 of the one-element array, and the next
            // line casts that slot to String and interns it as the log tag.
            decodeString(
                8 - TextUtils.getTrimmedLength(""),
                (KeyEvent.getMaxKeyCode() shr 16) + 12,
                (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                tagOut
            )
            val tag = (tagOut[0] as String).intern()
            val minVolume = AudioTrack.getMinVolume()
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                2460 - TextUtils.lastIndexOf("", '0', 0),
                24 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                messageOut
            )
            Log.error(tag, (messageOut[0] as String).intern(), ex)
            handleFailure(StatusCodes.MSL_READ_FAILED as Status, getSdkContext().getContextId(), ex)
            null
        }
    }

    /**
     * Same catch pattern as reportError, but the failure is reported as MSL_DATA_FAILED.
     */
    override fun encodeMetrics(data: ByteArray): ByteArray? {
        return try {
            mslClient.set(data)
        } catch (ex: Exception) {
            val threadTime = SystemClock.currentThreadTimeMillis()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val tagOut = arrayOfNulls<Any>(1)
            decodeString(
                8 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                13 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                tagOut
            )
            val tag = (tagOut[0] as String).intern()
            // The 31 is only the starting capacity. The message is the decoded prefix followed by
            // data.contentToString(), so bytes 1 and 2 append "[1, 2]".
            val builder = StringBuilder(31)
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                2484 - ExpandableListView.getPackedPositionChild(0L),
                15 - KeyEvent.keyCodeFromString(""),
                (32652 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                messageOut
            )
            Log.error(tag, builder.append((messageOut[0] as String).intern()).append(data.contentToString()).toString(), ex)
            handleFailure(StatusCodes.MSL_DATA_FAILED as Status, getSdkContext().getContextId(), ex)
            null
        }
    }

    /**
     * The cast runs before the try block, so a request that is not an MSLVolleyRequest throws
     * ClassCastException to the caller.
     */
    override fun applyTo(request: MSLRequest) {
        val volleyRequest = request as MSLVolleyRequest<*>
        try {
            volleyRequest.setMslClient(mslClient)
        } catch (e: Throwable) {
            val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
            val tagOut = arrayOfNulls<Any>(1)
            decodeString(
                8 - (ViewConfiguration.getPressedStateDuration() shr 16),
                12 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1),
                KeyEvent.getDeadChar(0, 0).toChar(),
                tagOut
            )
            val tag = (tagOut[0] as String).intern()
            val minVolume = AudioTrack.getMinVolume()
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                2108 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                ExpandableListView.getPackedPositionGroup(0L) + 153,
                (16597 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar(),
                messageOut
            )
            // After a failure to attach the client, the method returns before any tracking or
            // queueing, so the request is never sent.
            Log.error(tag, e, (messageOut[0] as String).intern())
            return
        }
        getDeviceAuthState()
        volleyRequest.setRequestTracker(getRequestTracker())
        volleyRequest.setLoggingContext(compositeMetrics)
        volleyRequest.setUserAgent(getUserAgent())
        volleyRequest.setRequestHandler(this as MslRequestHandler)
        volleyRequest.setAgentContext(getAgentContext())
        volleyRequest.setHandler(handler)
        // The tracker counts the request before addRequest queues it, so the request is already
        // tracked when it is sent.
        getRequestTracker().onRequest()
        addRequest(volleyRequest)
    }

    /**
     * Unlike reportError and encodeMetrics, this lets MslException from the client reach the
     * caller.
     */
    @Throws(MslException::class)
    override fun store(key: String, value: String) {
        mslClient.diff(key, value)
    }

    override fun getMslMetrics(): com.netflix.msl.isValid {
        val args = arrayOf<Any?>(this)
        val key = Sysconf.DispatchKey.value()
        val key1 = Sysconf.DispatchKey.value()
        // The cast throws ClassCastException if dispatch returns anything else.
        return dispatch(args, 1989070332, Sysconf.DispatchKey.value(), Sysconf.DispatchKey.value(), -1989070328, key1, key) as com.netflix.msl.isValid
    }

    /**
     * Returns null when there is no device auth state, instead of throwing.
     */
    override fun getDeviceId(): String? = getDeviceAuthState()?.getDeviceId()

    // The MSL client's keys are the packer's hidden code.
    override fun computeHmac(data: ByteArray): ByteArray = throw UnsupportedOperationException("MSL keys are hidden code")

    companion object {

        /**
         * Creates the default retry policy.
         */
        private fun createRetryPolicy(): RetryPolicy {
            // Builds a new policy on every call. The snapshot lazy keeps the one instance this
            // agent uses.
            return RetryPolicy(1000, 0.5, 2.0, 60000, 900000)
        }
    }
}
