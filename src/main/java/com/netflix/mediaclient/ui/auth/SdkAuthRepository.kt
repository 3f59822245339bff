/*
 * Implements the auth repository by handing each sign-in, sign-up, profile and guest-account call
 * to a user-manager agent from the platform provider, and mapping its results onto the
 * repository's result types. Suspend methods wait for the agent and return an ERROR-shaped result
 * if it never appears. Non-suspend getters read whatever agent is present at call time and fall
 * back to fixed defaults. Sign-up and login calls record the latest signup flow state in
 * SdkLastSignupFlowState, which fetchLastSignupFlowState later returns. Login status is streamed
 * from user-agent listener callbacks, and the client id is looked up reflectively once and then
 * cached.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.GuestAccountData
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.api.ProfilesResult
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferType
import com.netflix.mediaclient.util.getProcessorCountFromProc
import com.netflix.nfgsdk.internal.e.GamesLogoFetcher
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.netflix.mediaclient.service.user.UserStatusListener

class SdkAuthRepository : AuthRepository {

    /**
     * Holds the client id from the first successful lookup in getCurrentClientId; null means it
     * has not been found yet, so the lookup runs again.
     */
    private var clientId: String? = null

    /**
     * Lazy, so every caller of loggedInsStatusFlow gets the same Flow object. The flow is a cold
     * callbackFlow, so each collector still runs its own producer block and registers its own
     * listener.
     */
    private val loggedInFlow: Flow<Boolean> by lazy {
        isLoggedInFlow()
    }

    override fun loggedInsStatusFlow(): Flow<Boolean> = loggedInFlow

    private var gameUserManager: GameUserManager? = null

    /**
     * Returns the cached agent when one is set; otherwise it suspends in waitForAgent. A null
     * result is not cached, so the next call waits again instead of failing for good.
     */
    private suspend fun awaitGameUserManager(): GameUserManager? {
        gameUserManager?.let { return it }
        gameUserManager = NetflixPlatformProvider.waitForAgent<GameUserManager>(GameUserManager::class.java)
        if (gameUserManager == null) {
            Log.error(TAG, "NetflixPlatformProvider waitForAgent GameUserManager failed")
        }
        return gameUserManager
    }

    private fun isLoggedInFlow(): Flow<Boolean> {
        return callbackFlow {
            isLoggedInFlowBlock(this@SdkAuthRepository)
        }
    }

    override suspend fun fetchLoginConfig(): AuthRepository.FetchLoginConfigResult {
        // Fallback when the agent is unavailable: ERROR status, NONE trial status and no
        // response. The other suspend methods below also report ERROR in this case.
        val gameUserManager = awaitGameUserManager() ?: return AuthRepository.FetchLoginConfigResult(
            status = CommonStatus.ERROR,
            gameTrialStatus = NGP_GameTrialStatus.NONE,
            response = null,
        )
        val configResult = gameUserManager.fetchLoginConfig()
        return configResult.run {
            AuthRepository.FetchLoginConfigResult(
                status = status,
                gameTrialStatus = gameTrialStatus,
                response = response,
            )
        }
    }

    override suspend fun fetchRegistrationConfig(): AuthRepository.FetchRegistrationConfigResult {
        val gameUserManager = awaitGameUserManager() ?: return AuthRepository.FetchRegistrationConfigResult(
            status = CommonStatus.ERROR,
            gameTrialStatus = NGP_GameTrialStatus.NONE,
            response = null,
        )
        val configResult = gameUserManager.fetchRegistrationConfig()
        // Marks the start of a sign-up after the config fetch returns, whatever status it reports;
        // it is skipped only when the agent is missing.
        SdkLastSignupFlowState.setSignupInit()
        return configResult.run {
            AuthRepository.FetchRegistrationConfigResult(
                status = status,
                gameTrialStatus = gameTrialStatus,
                response = response,
            )
        }
    }

    override suspend fun signupCreateGuestAccount(): StatusWithFlowState {
        val gameUserManager = awaitGameUserManager()
            ?: return StatusWithFlowState(status = CommonStatus.ERROR, flowState = null)
        val flowState = gameUserManager.signupCreateGuestAccount()
        // The stored flow state is cleared only when status.isSucceeded() is true. Otherwise the
        // previous state is left in place.
        if (flowState.status.isSucceeded()) {
            SdkLastSignupFlowState.setLastSignupFlowState(null)
        }
        return flowState
    }

    override suspend fun signupAccountConfirm(
        flowKey: String,
        ngpSignupConfirmInputFields: NGPSignupAccountConfirmInputFields,
    ): StatusWithFlowState {
        val gameUserManager = awaitGameUserManager()
            ?: return StatusWithFlowState(status = CommonStatus.ERROR, flowState = null)
        val flowState = gameUserManager.signupAccountConfirm(flowKey, ngpSignupConfirmInputFields)
        // A confirmed account ends the sign-up, so the stored flow state is dropped and is not
        // offered again.
        if (flowState.status.isSucceeded()) {
            SdkLastSignupFlowState.setLastSignupFlowState(null)
        }
        return flowState
    }

    override suspend fun signupRegistrationSubmit(
        flowKey: String,
        inputFields: NGPSignupRegistrationInputFields,
    ): AuthRepository.FetchRegistrationSubmitResult {
        val gameUserManager = awaitGameUserManager() ?: return AuthRepository.FetchRegistrationSubmitResult(
            status = CommonStatus.ERROR,
            mutationResponse = inputFields,
            data = null,
        )

        val flowState = gameUserManager.signupRegistrationSubmit(flowKey, inputFields)
        if (flowState.status.isSucceeded()) {
            // Stores the returned flow state so fetchLastSignupFlowState can resume from this
            // step. On failure the state from the earlier step is kept.
            SdkLastSignupFlowState.setLastSignupFlowState(flowState.flowState)
        }
        // mutationResponse echoes the caller's input fields on both the success and failure paths,
        // so the caller can refill a form from it.
        return AuthRepository.FetchRegistrationSubmitResult(
            status = flowState.status,
            mutationResponse = inputFields,
            data = flowState.flowState,
        )
    }

    override suspend fun signupReturningAccountContinue(flowKey: String): StatusWithFlowState {
        val gameUserManager = awaitGameUserManager()
            ?: return StatusWithFlowState(status = CommonStatus.ERROR, flowState = null)
        val flowState = gameUserManager.signupReturningAccountContinue(flowKey)
        if (flowState.status.isSucceeded()) {
            SdkLastSignupFlowState.setLastSignupFlowState(flowState.flowState)
        }
        return flowState
    }

    override suspend fun signupGuest2RegisteredGuest(
        flowKey: String,
        inputFields: NGPSignupRegistrationInputFields,
    ): AuthRepository.FetchRegistrationSubmitResult {
        val gameUserManager = awaitGameUserManager() ?: return AuthRepository.FetchRegistrationSubmitResult(
            status = CommonStatus.ERROR,
            mutationResponse = inputFields,
            data = null,
        )

        val flowState = gameUserManager.signupGuest2RegisteredGuest(flowKey, inputFields)
        if (flowState.status.isSucceeded()) {
            SdkLastSignupFlowState.setLastSignupFlowState(flowState.flowState)
        }
        return AuthRepository.FetchRegistrationSubmitResult(
            status = flowState.status,
            mutationResponse = inputFields,
            data = flowState.flowState,
        )
    }

    override suspend fun signupRegisteredGuest2Member(): StatusWithFlowState {
        val gameUserManager = awaitGameUserManager()
            ?: return StatusWithFlowState(status = CommonStatus.ERROR, flowState = null)
        val flowState = gameUserManager.signupRegisteredGuest2Member()
        if (flowState.status.isSucceeded()) {
            SdkLastSignupFlowState.setLastSignupFlowState(null)
        }
        return flowState
    }

    override suspend fun claimGuestAccount(
        guestPlayerId: String,
        userChoseGuestForTransfer: Boolean,
    ): NetflixResult<out String?> {
        val metric = NetflixPlatformProvider.netflixPlatformProperty
        // Does not wait for the agent. If the platform property or the agent is absent at call
        // time, the call returns an error result with the platform-not-created status code.
        return metric?.getAgent(GameUserManager::class.java)?.claimGuestAccount(guestPlayerId, userChoseGuestForTransfer) ?: NetflixResult.withError(
            StatusCode.NGP_PLATFORM_NOT_CREATED.value,
        )
    }

    override suspend fun login(loginParams: LoginParams): StatusWithFlowState {
        val gameUserManager = awaitGameUserManager()
            ?: return StatusWithFlowState(status = CommonStatus.ERROR, flowState = null)
        val result = gameUserManager.login(loginParams)
        // Stored whatever the status is, so a failed login replaces any earlier flow state with
        // the login's own flow state, which may be null.
        SdkLastSignupFlowState.setLastSignupFlowState(result.flowState)
        return result.run {
            StatusWithFlowState(status = status, flowState = flowState)
        }
    }

    override suspend fun logout() {
        val gameUserManager = awaitGameUserManager() ?: return
        gameUserManager.logout()
        // Runs only after the agent's logout returns. If the agent is unavailable, the method
        // returns early and the stored flow state stays untouched.
        SdkLastSignupFlowState.setLastSignupFlowState(null)
    }

    override suspend fun refreshProfiles(): Status {
        // The binding exists only for the null check that picks between ERROR and OK.
        val gameUserManager = awaitGameUserManager() ?: return CommonStatus.ERROR
        // Beyond the availability check, gameUserManager is not used; a new OK Status is
        // returned.
        return Status()
    }

    override suspend fun getLocalizedNetflixGamesLogo(): String? {
        // Waits for the user agent rather than the user-manager agent; null means no logo URL can
        // be fetched.
        val userAgent = NetflixPlatformProvider.waitForAgent<UserAgent>(UserAgent::class.java) ?: return null
        return GamesLogoFetcher(userAgent).fetchLogoUrl()
    }

    override suspend fun getProfilesList(): ProfilesResult {
        val gameUserManager = awaitGameUserManager()
            ?: return ProfilesResult(status = CommonStatus.ERROR, profiles = emptyList(), null)
        // Inside run, this is CommonStatus.OK. A null profile collection becomes an empty list,
        // and the snapshot is passed through unchanged.
        return CommonStatus.OK.run {
            ProfilesResult(
                status = this,
                gameUserManager.profiles?.toList() ?: emptyList(),
                gameUserManager.snapshot,
            )
        }
    }

    override suspend fun selectProfile(profileGuid: String, pin: String?): UserAgent.SelectProfileResult {
        val gameUserManager = awaitGameUserManager() ?: return UserAgent.SelectProfileResult(CommonStatus.ERROR, null)
        val result = gameUserManager.switchProfile(profileGuid, pin)
        // The status comes from the switch result, but the snapshot is read from the manager after
        // the switch has completed.
        return UserAgent.SelectProfileResult(result.status, gameUserManager.snapshot)
    }

    override suspend fun getCurrentClientId(context: Context): String? {
        // Only a non-null cached id short-circuits. A null result from a lookup is stored as null,
        // so the reflective calls run again next time.
        clientId?.let { return it }
        val applicationContext = context.applicationContext
        // The client id accessors are resolved reflectively at runtime
        val currentClientId = try {
            // The first Method is taken from a lookup helper, or built by a second helper from a
            // name and a Context parameter type. It is invoked statically with the application
            // context to get a holder object.
            val holderMethod = (com.netflix.mediaclient.b.getMetrics.CompositeMetrics(-384752260)
                ?: com.netflix.mediaclient.b.getMetrics.putMetric(
                    42 - View.resolveSizeAndState(0, 0, 0),
                    (View.resolveSize(0, 0) + 1918).toChar(),
                    View.combineMeasuredStates(0, 0) + 74,
                    210338719,
                    false,
                    "CompositeMetrics",
                    arrayOf<Class<*>>(Context::class.java),
                )) as Method
            val holder = holderMethod.invoke(null, applicationContext)
            // The second Method takes no arguments and is invoked on the holder; its return value
            // is cast to a nullable String.
            val clientIdMethod = (com.netflix.mediaclient.b.getMetrics.CompositeMetrics(-1316515669)
                ?: com.netflix.mediaclient.b.getMetrics.putMetric(
                    View.getDefaultSize(0, 0) + 58,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                    167 - android.os.Process.getGidForName(""),
                    1411331656,
                    false,
                    "set",
                    arrayOf<Class<*>>(),
                )) as Method
            clientIdMethod.invoke(holder) as String?
        } catch (e: Throwable) {
            // Reflective invoke wraps the target's own exception in InvocationTargetException, so
            // the cause is rethrown when there is one. Nothing is cached on failure.
            throw e.cause ?: e
        }
        clientId = currentClientId
        return currentClientId
    }

    /**
     * Reads the agent present right now without waiting, so this returns null while the platform
     * or agent is not yet available.
     */
    override fun getUserType(): UserType? =
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(GameUserManager::class.java)?.getUserType()

    override fun isEndOfTrial(context: Context): Boolean =
        getProcessorCountFromProc.getBooleanPref(context, "nf_user_end_of_trial")

    override fun endOfTrialAccepted(context: Context) {
        // Writes false under the same key that isEndOfTrial reads, so later checks through that
        // key report that no end-of-trial is pending.
        getProcessorCountFromProc.putBoolean(context, "nf_user_end_of_trial", false)
    }

    override fun shouldShowAccountTransfer(): Boolean {
        // Both conditions must hold: the current user type is a member, and guest account data
        // exists. A missing agent makes the second check fail.
        val userTypeCheck = UserType.isMember(getUserType())
        return getGuestAccountData() != null && userTypeCheck
    }

    override fun getGuestAccountData(): GuestAccountData? =
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(GameUserManager::class.java)?.getGuestAccountData()

    /**
     * Falls back to GUEST_TO_MEMBER when the platform, the config agent or its answer is null.
     */
    override fun fetchGuestTransferType() =
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(SdkConfigAgent::class.java)?.getGuestTransferType()
            ?: TransferType.GUEST_TO_MEMBER

    override fun fetchLastSignupFlowState(): SignupFlowState? = SdkLastSignupFlowState.lastSignupFlowState

    /**
     * With no platform or config agent, the user is treated as having already played.
     */
    override fun hasPlayedGame() =
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(SdkConfigAgent::class.java)?.hasPlayedGame() ?: true

    /**
     * Suspends until the user agent is available; if it never appears, the profile is reported as
     * not ready.
     */
    override suspend fun isProfileReadyToUse() =
        NetflixPlatformProvider.waitForAgent<UserAgent>(UserAgent::class.java)?.isProfileReadyToUse() ?: false

    companion object {
        private const val TAG = "nf_SdkAuthRepository"
    }
}

/** The logged-in flow's body: whether a user is signed in now, then on every sign-in and sign-out. */
suspend fun ProducerScope<Boolean>.isLoggedInFlowBlock(repository: AuthRepository) {
    // Closing the channel here ends the flow without emitting anything when the user agent cannot
    // be obtained.
    val userAgent = NetflixPlatformProvider.waitForAgent<UserAgent>(UserAgent::class.java) ?: run { close(); return }
    val listener = object : UserStatusListener {
        // trySend does not suspend inside the callback. Its result is ignored, so a value the
        // channel cannot accept is dropped.
        override fun onLoggedIn() { trySend(true) }
        override fun onLoggedOut(reason: UserAgent.LogoutReason) { trySend(false) }
    }
    // The listener is registered before the current state is read, so a sign-in or sign-out that
    // happens in between is still delivered. A collector may therefore see the same value twice.
    userAgent.addListener(listener)
    trySend(userAgent.isUserLoggedIn())
    // Keeps the producer alive until the collector cancels or the channel closes. The listener is
    // then removed, so the user agent no longer holds a reference to this scope.
    awaitClose { userAgent.removeListener(listener) }
}
