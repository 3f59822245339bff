/*
 * Sets up push messaging for the service. At init it turns a messaging service component and a
 * notification-dismiss receiver on or off according to a config flag. It then verifies the
 * Firebase client and initializes it on an IO coroutine, using credentials fetched through the
 * GraphQL client. Every init path ends in initCompleted with OK, except a failed configuration
 * check in a debug build, which throws. Results are reported as logger events, and startListening
 * starts three coroutines over two shared state flows, at most once per process.
 */
package com.netflix.fcm

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.PushServiceInitialized
import com.netflix.cl.model.event.discrete.PushTokenRequested
import com.netflix.games.cl.ClLogger
import com.netflix.games.internal.OperationResult
import com.netflix.games.messaging.client.MessagingTokenService
import com.netflix.games.messaging.client.PlayerBridge
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.DebugUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private const val TAG = "nf_MessagingOnboardingAgent"

/**
 * A [ServiceAgent] that initializes Firebase Cloud Messaging for first party messaging and requests the
 * push token.
 *
 * The agent enables or disables [NgpMessagingService] and [NotificationDismissActionReceiver] depending on
 * whether Firebase onboarding is enabled.
 */
public class MessagingOnboardingAgent private constructor(
    context: PlatformClientContext,
    logBlobProviders: List<String>,
    clLogger: ClLogger, private val firebaseClient: FirebaseService = FirebaseServiceImpl()
) : ServiceAgent(
    context,
    logBlobProviders,
    clLogger,
    Dispatchers.IO + SupervisorJob() + CoroutineName("NgpMessagingInitializer")
), CoroutineScope {

    /**
     * Resolved once at construction and reused for the component names, the package manager and
     * every Firebase call.
     */
    private val androidContext: Context = context.getContext()

    /**
     * Read on first access and then cached, so doInit and startListening see the same value for
     * the life of the agent even if the config changes later.
     */
    private val firebaseOnboardingEnabled: Boolean by lazy {
        MessagingConfig.messagingOnboardingEnabled()
    }

    /**
     * Assigned only inside the coroutine launched by doInit, and only when onboarding is enabled
     * and configuration verification passed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var credentialsProvider: FirebaseCredentialsProvider

    /**
     * Logs a PushServiceInitialized event with success false; the error details carry the status
     * code's name and its numeric value as a string.
     */
    private fun reportInitFailure(code: StatusCode, error: Throwable? = null) {
        Log.e(TAG, "Push service initialization failed $code")
        getLogger().logEvent(
            PushServiceInitialized(
                false,
                ErrorDetails(
                    code.name,
                    code.getValue().toString(),
                    false,
                    null,
                    null
                )
            )
        )
    }

    /**
     * Each call logs exactly one PushTokenRequested event. On error it returns null and includes
     * the throwable's stack trace in the event when one is present; on success it returns the
     * token data.
     */
    public suspend fun requestPushToken(): String? {
        val tokenResult: OperationResult<String> = firebaseClient.fetchToken()

        return if (tokenResult.getStatus().isError()) {
            val error = tokenResult.getStatus()
            val errorCode = error.getStatusCode()
            val throwable = error.getError()

            Log.e(TAG, "Push token request failed $errorCode")

            getLogger().logEvent(
                PushTokenRequested(
                    false,
                    ErrorDetails(
                        errorCode.name,
                        errorCode.getValue().toString(),
                        false,
                        throwable?.stackTraceToString(),
                        null
                    )
                )
            )
            null
        } else {
            getLogger().logEvent(PushTokenRequested(true, null))
            tokenResult.getData()
        }
    }

    override fun doInit() {
        Log.d(TAG, "Firebase onboarding enabled? = $firebaseOnboardingEnabled")
        // Enable/Disable components as necessary
        val androidPackageManager = androidContext.packageManager
        val messagingService =
            ComponentName(androidContext, NgpMessagingService::class.java)
        val notificationActionReceiver =
            ComponentName(androidContext, NotificationDismissActionReceiver::class.java)

        // The same state is applied to both components, so they are always enabled or disabled
        // together; DONT_KILL_APP keeps the app process running when the state changes.
        val toggleComponentState = if (firebaseOnboardingEnabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        androidPackageManager.setComponentEnabledSetting(
            messagingService,
            toggleComponentState,
            PackageManager.DONT_KILL_APP
        )
        androidPackageManager.setComponentEnabledSetting(
            notificationActionReceiver,
            toggleComponentState,
            PackageManager.DONT_KILL_APP
        )

        // When disabled, the components are already off and init reports OK without touching
        // Firebase.
        if (!firebaseOnboardingEnabled) {
            initCompleted(CommonStatus.OK)
            return
        }
        // Outside debug builds a failed Firebase initialization does not block the rest of the init.
        val initResult: OperationResult<Unit> =
            firebaseClient.verifyConfiguration(androidContext)
        // This check runs synchronously on the calling thread, before any coroutine is launched.
        if (initResult.getStatus().isError()) {
            val code = initResult.getStatus().getStatusCode()
            reportInitFailure(code, null)

            if (DebugUtils.isDebugBuild()) {
                throw IllegalStateException(initResult.getStatus().getMessage())
            } else {
                initCompleted(CommonStatus.OK)
                return
            }
        }

        // Runs on the agent's scope (IO dispatcher plus SupervisorJob), so doInit returns before
        // initialization finishes. initCompleted is called only at the end, whether initialize
        // succeeded or not.
        launch {
            credentialsProvider = FirebaseCredentialsProvider(androidContext, getGraphQLClient(), getLogger())
            val credentials = credentialsProvider.fetchCredentials()
            // The credentials may be null; they are passed to initialize unchanged.
            Log.d(TAG, "Got FirebaseCredentials ${credentials != null}")

            val initResult = firebaseClient.initialize(androidContext, credentials)
            if (initResult.getStatus().isSucceeded()) {
                getLogger().logEvent(
                    PushServiceInitialized(
                        true,
                        null
                    )
                )
            } else {
                val code = initResult.getStatus().getStatusCode()
                reportInitFailure(code)
            }
            initCompleted(CommonStatus.OK)
        }
    }

    override fun getAgentName(): String = "MessagingOnboardingAgent"

    /**
     * The guards run in order: onboarding disabled, Firebase not initialized, listening already
     * started. Each one returns quietly after logging.
     */
    public fun startListening(
        userAgent: UserAgent,
        userService: MessagingTokenService,
        nfgPlayerBridge: PlayerBridge,
        isUserEntitled: Flow<Boolean>,
        isAvailable: Flow<Boolean>
    ) {
        Log.d(TAG, "Listen for messaging token changes?")

        if (!firebaseOnboardingEnabled) {
            Log.d(TAG, "... no. Firebase auto-onboarding disabled.")
            return
        }
        if (!firebaseClient.isInitialized) {
            Log.d(TAG, "... no. Firebase did not successfully initialize.")
            return
        }
        // getAndSet makes the check and the mark atomic, so concurrent callers start listening at
        // most once. The flag is set only after the first two guards pass, so a call rejected by
        // them can be retried later.
        if (tokenListening.getAndSet(true)) {
            Log.d(TAG, "... no. Token listening already started.")
            return
        }

        Log.d(TAG, "... yes. Start listening to messaging token changes.")

        // userServiceProgress starts from the bridge's initial state and authState starts as null.
        // All three collectors below share these two flows.
        val userServiceProgress =
            MutableStateFlow(nfgPlayerBridge.getInitialState())
        val authState = MutableStateFlow<UserAuthorizationData?>(null)

        launch {
            collectTokens(authState, userServiceProgress, userAgent, userService)
        }
        launch {
            collectListening(isUserEntitled, authState, userServiceProgress, nfgPlayerBridge)
        }
        launch {
            collectValid(isAvailable, userServiceProgress)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so the flag is shared by every instance in the process
         * and is never reset here.
         */
        private val tokenListening = AtomicBoolean(false)

        /**
         * Builds the agent with a fixed list of log blob provider names and the default
         * FirebaseServiceImpl client.
         */
        fun create(context: PlatformClientContext, clLogger: ClLogger) =
            MessagingOnboardingAgent(context, listOf("NetworkAgent", "UserAgent"), clLogger)
    }
}
