/*
 * Runs one reCAPTCHA "login" token request through Google Play services for an activity and
 * delivers at most one response to the caller. Control passes from execute through canDoRecaptcha
 * and the platform user agent's login configuration to onNgpLoginConfig, which posts a timeout and
 * calls init. onInitSuccess then runs the execute task. Every outcome ends in onExecuteSuccess or
 * sendError, and both consume the shared pendingCallback and cancel timeoutRunnable. Because the
 * handler observes the activity lifecycle, onDestroy closes any handle that init produced.
 */
package com.netflix.mediaclient.ui.auth

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CodeStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.SharedHandler
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * Handles a single recaptcha request.
 *
 * It observes the owner [ComponentActivity]'s lifecycle so that the recaptcha
 * handle is closed when the activity is destroyed.
 */
class RecaptchaRequestHandler(
    val activity: ComponentActivity,
    var caller: RecaptchaManager.RecaptchaResponseCallback
) : LifecycleObserver {

    // null after the first response has been delivered.
    private var pendingCallback: RecaptchaManager.RecaptchaResponseCallback? = caller

    // only created once init has been successful.
    private var recaptchaHandle: RecaptchaHandle? = null

    // timeout posted when init is started
    private var timeoutRunnable : TimeoutRunnable? = null

    /**
     * Registering at construction means onDestroy runs for this handler even when the request
     * never reaches init.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * startTime comes from onNgpLoginConfig, so the reported performance covers both init and
     * execute.
     */
    private fun onInitSuccess(startTime: Long, recaptchaHandle: RecaptchaHandle) {
        Log.info(TAG, "init onSuccess")
        // The activity may have been destroyed while init was pending; onDestroy has then
        // already run, so the handle is closed here instead.
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // onDestroy already ran while recaptchaHandle was still null, so this handle would
            // otherwise never be closed.
            Recaptcha.getClient(activity).close(recaptchaHandle)
            sendError(CodeStatus(StatusCode.NGP_ACTIVITY_FINISHED))
            return
        }
        // Stored only so that onDestroy can close the handle later.
        this.recaptchaHandle = recaptchaHandle
        val exe = Recaptcha.getClient(activity)
            .execute(recaptchaHandle, RecaptchaAction("login"))
        exe.addOnSuccessListener { executeResponse ->
            onExecuteSuccess(startTime, executeResponse)
        }.addOnFailureListener { exception ->
            onExecuteFailure(startTime, exception)
        }
    }

    private fun onNgpLoginConfig(data: NgpLoginConfigurationQuery.Data) {
        if (activity.isFinishing || activity.isDestroyed) {
            sendError(CodeStatus(StatusCode.NGP_ACTIVITY_FINISHED))
            return
        }
        val logicConfig = data.ngpLoginConfiguration?.recaptchaConfiguration
        val recaptchaSiteKey = logicConfig?.siteKey
        // Taken before init is called; the execute paths subtract it to get elapsed milliseconds.
        val startTime = Clock.now()
        // timeout is kept between 1000 and 3000 ms
        val timeout = logicConfig?.timeoutMs?.let { setting ->
                setting.coerceAtLeast(1000).coerceAtMost(3000)
            } ?: 3000
        // No timer has been posted yet, so this early error has nothing to cancel.
        if (recaptchaSiteKey == null) {
            sendError(CodeStatus(StatusCode.NGP_NO_SITE_KEY))
            return
        }
        // The deadline starts now and covers init and execute together. A timeoutMs of 500 gives
        // 1000 ms, 5000 gives 3000 ms, and a missing value gives 3000 ms.
        timeoutRunnable = TimeoutRunnable(timeout)
        SharedHandler.handler.postDelayed(
            timeoutRunnable!!,
            timeout.toLong()
        )
        Log.info(TAG, "calling init $recaptchaSiteKey")
        val task = Recaptcha.getClient(activity).init(recaptchaSiteKey)
        task.addOnSuccessListener { initResponse ->
            onInitSuccess(startTime, initResponse)
        }.addOnFailureListener { exception ->
            onInitFailure(exception)
        }
    }

    /**
     * Init failed, so no handle exists and nothing needs closing.
     */
    private fun onInitFailure(exception: Exception) {
        Log.error(TAG, exception, "init onFailure")
        sendError(CodeStatus(StatusCode.NGP_GPS_INIT_ERROR))
    }

    private fun onExecuteFailure(startTime: Long, exception: Exception) {
        Log.error(TAG, exception, "execute onFailure")
        // The elapsed time is cut to Int and passed as the performance value of the error.
        val recaptchaPerformance = Clock.now() - startTime
        sendError(CodeStatus(StatusCode.NGP_GPS_EXECUTE_ERROR), recaptchaPerformance.toInt())
    }

    private fun onExecuteSuccess(startTime: Long, executeResponse: RecaptchaResultData) {
        Log.info(TAG, "execute onSuccess")
        // Cancelling stops TimeoutRunnable from calling sendError later, which would log a
        // spurious error event even though no callback remains.
        timeoutRunnable?.let {
            SharedHandler.handler.removeCallbacks(it)
        }
        val recaptchaPerformance = Clock.now() - startTime
        val response = RecaptchaManager.RecaptchaResponse(
            executeResponse.tokenResult,
            null,
            recaptchaPerformance.toInt(),
            com.netflix.mediaclient.android.app.CommonStatus.OK
        )
        Log.info(TAG, "sendSuccess $pendingCallback $response")
        // Clearing the field before posting makes the first outcome win. A timeout or failure that
        // arrives later finds null and delivers nothing.
        pendingCallback?.let {
            pendingCallback = null
            // The callback runs on SharedHandler's thread, not directly inside the task listener.
            SharedHandler.handler.post {
               it.onRecaptchaResponse(response)
            }
        }
    }

    /**
     * A recaptchaPerformance of -1 means no timing was measured. The timeout path passes its
     * timeout instead, and the execute failure path passes elapsed time.
     */
    private fun sendError(statusCode: Status, recaptchaPerformance: Int = -1) {
        timeoutRunnable?.let {
            SharedHandler.handler.removeCallbacks(it)
        }
        val response = RecaptchaManager.RecaptchaResponse(
            null,
            statusCode.getStatusCode().value.toString(),
            recaptchaPerformance,
            statusCode
        )
        Log.info(TAG, "sendError $pendingCallback $response")
        // This event is logged on every call, including calls made after pendingCallback has
        // already been consumed.
        Logger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.identity,
                null,
                ErrorDetails(
                    statusCode.getStatusCode().name,
                    statusCode.getStatusCode().value.toString(),
                    null,
                    null,
                    null
                ),
                NetflixPlatformProvider.gamePlaySessionId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
        pendingCallback?.let {
            pendingCallback = null
            SharedHandler.handler.post {
                it.onRecaptchaResponse(response)
            }
        }
    }

    /**
     * Entry point. Each branch either starts the asynchronous config fetch or reports an error at
     * once.
     */
    fun execute() {
        val recaptchaStatus = canDoRecaptcha(activity)
        Log.info(TAG, "canDoRecaptcha result=$recaptchaStatus")
        if (recaptchaStatus != StatusCode.OK) {
            sendError(CodeStatus(recaptchaStatus))
            return
        }
        // make sure the netflixPlatform is created.
        val np = NetflixPlatformProvider.netflixPlatformProperty
        // The platform must exist and be initialized before its UserAgent can be asked for the
        // login configuration.
        if (np != null && np.isInitialized()) {
            val ua = np.getAgent(UserAgent::class.java)
            if (ua == null) {
                sendError(CodeStatus(StatusCode.NGP_PLATFORM_NOT_CREATED))
                return
            }
            // The fetch is asynchronous. A failure status is forwarded unchanged as the error, and
            // a success continues in onNgpLoginConfig.
            ua.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
                override fun onLoginConfigFail(res: Status) {
                    sendError(res)
                }
                override fun onLoginConfigSuccess(response: NgpLoginConfigurationQuery.Data) {
                    onNgpLoginConfig(response)
                }
            })
            return
        }
        Log.debug(TAG, "platform not ready ")
        sendError(CodeStatus(StatusCode.NGP_PLATFORM_NOT_CREATED))
    }

    /**
     * Closes the recaptcha handle when the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.info(TAG, "close $recaptchaHandle")
        // The handle is null when init never succeeded or when onInitSuccess already closed it.
        recaptchaHandle ?: return
        Recaptcha.getClient(activity).close(recaptchaHandle!!)
    }

    /**
     * A runnable used to process a timeout when waiting for the GPS recaptcha flow.
     */
    private inner class TimeoutRunnable(val timeout :Int) : Runnable {
        override fun run() {
            // The timeout value, for example 3000, is reported as the performance figure.
            sendError(CodeStatus(StatusCode.NGP_GPS_TIME_OUT), timeout)
        }
    }

    companion object {
        private const val TAG = "nf_recaptcha"

        /**
         * minimum Google Play services version for recaptcha to be usable
         */
        const val MIN_RECAPTCHA_V3_VERSION = 20200525

        /**
         * Test if recaptcha can be used
         */
        fun canDoRecaptcha(activity: Activity): StatusCode {
            // A finishing activity cannot host the flow, so it is rejected before any package
            // lookup.
            if (activity.isFinishing || activity.isDestroyed) {
                return StatusCode.NGP_ACTIVITY_FINISHED
            }
            try {
                // A null packageManager and a missing package (through the catch below) both yield
                // NGP_GPS_NOT_INSTALLED.
                val pkgInfo =
                    activity.packageManager?.getPackageInfo("com.google.android.gms", 0)
                        ?: return StatusCode.NGP_GPS_NOT_INSTALLED
                Log.info(
                    TAG,
                    "GPS packageInfo found=${PackageInfoCompat.getLongVersionCode(pkgInfo)} needed=$MIN_RECAPTCHA_V3_VERSION"
                )
                // Compares the long version code, so any installed build below
                // MIN_RECAPTCHA_V3_VERSION is reported as too old.
                if (PackageInfoCompat.getLongVersionCode(pkgInfo) < MIN_RECAPTCHA_V3_VERSION) {
                    return StatusCode.NGP_GPS_OLD_VERSION
                }
            } catch (e : PackageManager.NameNotFoundException) {
                return StatusCode.NGP_GPS_NOT_INSTALLED
            }
            // The package passed the checks above but may still be unusable. Only SUCCESS maps to
            // OK and only SERVICE_UPDATING to NGP_GPS_UPDATING, and every other result becomes
            // NGP_GPS_INELIGIBLE_OTHER.
            return when (
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    activity
                )
            ) {
                ConnectionResult.SUCCESS -> StatusCode.OK
                ConnectionResult.SERVICE_UPDATING -> StatusCode.NGP_GPS_UPDATING
                else -> StatusCode.NGP_GPS_INELIGIBLE_OTHER
            }
        }
    }
}
