/*
 * Manages the signed-in user for the platform client: it restores the last user at startup, runs
 * the login, signup, SSO, profile, handle and logout flows, and tells registered listeners about
 * each change. attach must run before doInit, because attach builds the UserDataStore,
 * profile-gate config and configuration provider that doInit and most other methods read. doInit
 * picks one of three initializers from the stored profile ID, and that initializer reports back
 * through onInitialized, which completes agent initialization. Every logout path ends in
 * clearLocalUser, which tears down local state and notifies listeners. checkLogoutAllowed and the
 * logoutInProgress flag stop a second logout from starting while one is running, and the login and
 * signup entry points reset that flag.
 */
package com.netflix.mediaclient.service.user

import android.os.Handler
import android.os.Looper
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.SignedOut
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.games.internal.TimeProvider
import com.netflix.games.player.access.PlayerAccessAction
import com.netflix.games.player.access.PlayerAccessResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.StandardStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.auth.DeviceAuthInitializer
import com.netflix.mediaclient.service.AbstractAgent
import com.netflix.mediaclient.service.AgentRegistry
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.UserStateTracker
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.deviceauth.api.MslProvider as MslAgent
import com.netflix.mediaclient.service.user.initialization.InitCallback
import com.netflix.mediaclient.service.user.initialization.KnownUserInitializer
import com.netflix.mediaclient.service.user.initialization.SignedOutUserInitializer
import com.netflix.mediaclient.service.user.initialization.UnknownUserInitializer
import com.netflix.mediaclient.service.user.requests.AcknowledgeModerationWarningRequest
import com.netflix.mediaclient.service.user.metrics.TransferRequest
import com.netflix.mediaclient.service.user.requests.LogoutRequest
import com.netflix.mediaclient.service.user.requests.SignupNavigateBackRequest
import com.netflix.mediaclient.service.user.requests.SignupUpgradeToMemberRequest
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.game.menubutton.popupwindow.GameMenuButtonPopupWindow
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import com.netflix.nfgsdk.internal.offline.OfflineTokenManager
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.SetHandleStatus
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserAgentImpl(context: PlatformClientContext, plugins: List<String>, logger: ClLogger) :
    AbstractAgent(context, plugins, logger), UserAgent, InitCallback {
    /**
     * Bound to the main looper; UserStatusNotifier receives it so login and logout notifications
     * can be posted to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A concurrent key set, so listeners can be added or removed while another thread iterates it
     * without a ConcurrentModificationException. Iteration is weakly consistent, so a listener
     * added during a notification may or may not receive it.
     */
    private val listeners: MutableSet<UserStatusListener> = ConcurrentHashMap.newKeySet()
    private val agentName = "UserAgent"
    /**
     * Set to true by checkLogoutAllowed when a logout claims it. It is set back to false after the
     * backend request in performClientLogout, and at the start of loginUser, startSsoFlow and
     * several signup entry points. requestMslLogout does not reset it, so after an MSL logout it
     * stays true until one of those entry points runs.
     */
    private val logoutInProgress = AtomicBoolean(false)

    /**
     * Serializes performClientLogout, so two concurrent logout requests run one after the other
     * rather than interleaving.
     */
    private val logoutMutex = Mutex()
    /**
     * Consumed once by oneTimeDeleteUserData, which returns it and then clears it.
     */
    private var deleteUserData = false
    private lateinit var userStore: UserDataStore
    private var configCollector: NgpConfigurationProvider? = null
    private lateinit var profileGate: ProfileGateConfig
    /**
     * Resolved on first use. The !! throws a NullPointerException at that point if the registry
     * has no LoggingAgent.
     */
    private val metricsLogger: LoggingAgent by lazy { super.getState().getAgent(LoggingAgent::class.java)!! }

    @JvmField
    var msl: Lazy<MslAgent> = lazy { super.getState().getAgent(MslAgent::class.java)!! }

    @JvmField
    var deviceAuth: Lazy<DeviceAuthAgent> = lazy { super.getState().getAgent(DeviceAuthAgent::class.java)!! }

    override fun getName() = agentName

    private lateinit var tokenStore: SsoTokenStore

    @Throws(JSONException::class)
    override fun doInit() {
        tokenStore = SsoTokenStore(context, super.getState())
        DeviceAuthInitializer.initialize(context, deviceAuth.value.getDeviceId())
        // The store is loaded before the current profile ID is read, so the ID reflects persisted
        // data. Example: no stored ID leads to SignedOutUserInitializer. An ID the MSL provider
        // has a metric for leads to KnownUserInitializer. Any other ID leads to
        // UnknownUserInitializer, which is given that ID.
        userStore.load()

        val st = super.getState()
        val cur = userStore.getCurrentProfileId()
        val noCurrentProfile = StringUtils.isEmpty(cur)
        // Logs noCurrentProfile negated, so "was signed in" is true exactly when a profile ID was
        // stored.
        Log.i("nf_userAgent_init_factory", "Last know user: %s, user was signed in: %b", cur, noCurrentProfile.not())
        when {
            noCurrentProfile -> {
                Log.d(
                    "nf_userAgent_init_factory",
                    "No profile ID, user is not logged in."
                )
                UserStateTracker.recordInitState("nonMember")
                SignedOutUserInitializer(st)
            }

            else -> {
                Log.d("nf_userAgent_init_factory", "User is most likely logged in.")
                Log.i(
                    "nf_userAgent_init_factory",
                    "Current profile ID: %s, user is logged in if it is not null.",
                    cur
                )
                if (st.getAgent(MslAgent::class.java)!!.hasMetric(cur)) {
                    UserStateTracker.recordInitState("knownToMsl")
                    KnownUserInitializer(st)
                } else {
                    UserStateTracker.recordInitState("notKnownToMsl")
                    UnknownUserInitializer(st, cur)
                }
            }
        }.start(this)
    }

    override fun attach(st: AgentRegistry) {
        super.attach(st)
        // requireNotNull throws IllegalArgumentException if SdkConfigAgent is not registered,
        // which aborts attach before the store is built.
        profileGate = requireNotNull(st.getAgent(SdkConfigAgent::class.java)).getProfileGateConfig()
        userStore = UserDataStore(platformContext, handler, st)
        configCollector = NgpConfigurationProvider(context, msl.value, userStore)
    }

    override fun onInitialized(status: Status) {
        Log.d("nf_userAgent", "Initialization was success: " + status.isSucceeded())
        // Passes the initializer's status straight on, so a failed restore still completes
        // initialization, with a failed status.
        initCompleted(status)
    }

    fun getUserStore(): UserDataStore {
        return userStore
    }

    /**
     * Returns the live concurrent set, so the caller sees later additions and removals.
     */
    fun getListeners(): Set<UserStatusListener> {
        return listeners
    }

    /**
     * Clears the user store along with the profile-settings and player-session caches.
     * clearLocalUser calls it as part of every logout.
     */
    fun clearUserData() {
        userStore.clear()
        ProfileSettingsCache.getInstance().clear(context)
        PlayerSessionCache.getInstance().clear(context)
    }

    fun setDeleteUserData(shouldDelete: Boolean) {
        deleteUserData = shouldDelete
    }

    fun getTokenStore(): SsoTokenStore = tokenStore

    override suspend fun acknowledgeModerationWarningForCurrentProfile(warningId: String): NetflixResult<String> {
        return AcknowledgeModerationWarningRequest(
            currentProfileGuid, warningId, graphQLClient
        ).acknowledge()
    }

    override fun addListener(listener: UserStatusListener) {
        listeners.add(listener)
    }

    /**
     * The transfer is logged before the request. On success the ready-to-use snapshot taken
     * beforehand is compared with the state afterwards, so onCurrentProfileReadyToUse fires only
     * on a false-to-true change.
     */
    override suspend fun claimGuestAccount(guestToken: String, transferRequested: Boolean): NetflixResult<String> {
        val type = GuestModeTransferMetrics.transferType(transferRequested)
        GuestModeTransferMetrics.logTransfer(type)
        val readyToUseBefore = isProfileReadyToUse()
        val result = TransferRequest(context, graphQLClient, guestToken, type).execute()
        // A non-null data field is treated as success. On failure the result is returned unchanged
        // and no store update or listener call happens.
        if (result.data != null) {
            userStore.updateGuestClaimState(transferRequested)
            // Empty strings stand in for a missing guest ID or UCID, so the end-of-transfer metric
            // is always logged.
            val guestId = getGuestAccountData()?.getGuestId() ?: ""
            val ucid = userStore.getCurrentProfile()?.getUcid() ?: ""
            GuestModeTransferMetrics.logTransferEnd(guestId, ucid, type, StandardStatus.OK)
            // onPlayerTransfer runs on the caller's coroutine context, whereas the ready-to-use
            // notification below is switched to the main dispatcher.
            for (listener in listeners) {
                listener.onPlayerTransfer()
            }
            if (!readyToUseBefore && isProfileReadyToUse()) {
                withContext(Dispatchers.Main) {
                    for (listener in getListeners()) {
                        listener.onCurrentProfileReadyToUse()
                    }
                }
            }
        }
        return result
    }

    override fun getAccountGuid(): String {
        // Returns the literal "unknown" when no user is stored.
        return userStore.getUser()?.getUserGuid() ?: "unknown"
    }

    override fun getAllProfiles(): Array<UserProfile>? {
        return userStore.let {
            // getProfiles is read twice. A null list yields null, while an empty list yields an
            // empty array.
            if (it.getProfiles() != null) {
                it.getProfiles()!!.toTypedArray()
            } else {
                null
            }
        }
    }

    override fun getCurrentAppLanguage(): String {
        // Uses the current profile's primary language when it is non-empty, and the device
        // locale's language otherwise. Example: a profile with primary language "" and a device
        // locale of fr gives "fr". No current profile also falls back to the device locale.
        return userStore.getCurrentProfile()
            ?.let { profile: UserProfile ->
                when {
                    StringUtils.isNotEmpty(profile.primaryLanguage) -> profile.primaryLanguage
                    else -> null
                }
            } ?: LocalePreferences.getInstance(context).getDeviceLocale().getLanguage()!!
    }

    override val currentPlayerId: String? get() = userStore.getCurrentProfile()?.getUcid()

    override fun getCurrentProfile(): UserProfile? = userStore.getCurrentProfile()

    override val currentProfileGuid: String? get() {
        return userStore.getCurrentProfile()?.getProfileGuid()
    }

    override fun getGuestAccountData() = userStore.getGuestAccountData()

    override fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry {
        // The unchecked cast throws ClassCastException if the store's registry is any other type.
        return userStore.getCredentialRegistry() as MSLUserCredentialRegistry
    }

    override fun getMSLUserCredentialRegistry(profileId: String?): MSLUserCredentialRegistry? {
        val mslAgent = msl.value
        // Returns null for a null or empty ID, or for an ID the MSL provider has no metric for.
        // Only a known ID gets a fresh ProfileCredentialRegistry.
        if (StringUtils.isEmpty(profileId)) {
            return null
        }
        if (!mslAgent.hasMetric(profileId)) {
            Log.w("CredentialsHelper", "MSL store does not know for profile %s", profileId)
            return null
        }
        Log.i("CredentialsHelper", "MSL store know for profile %s", profileId)
        return ProfileCredentialRegistry(profileId)
    }

    override fun getNgpAccountUpgradeConfiguration(callback: UserAgent.NgpAccountUpgradeConfigCallback) {
        // configCollector is assigned in attach, so calling these three fetches before attach
        // throws through the !!.
        configCollector!!.fetchAccountUpgradeConfiguration(callback)
    }

    override fun getNgpLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) {
        configCollector!!.fetchLoginConfiguration(callback)
    }

    override fun getNgpRegistrationConfiguration(callback: UserAgent.NgpRegistrationConfigCallback) {
        configCollector!!.fetchRegistrationConfiguration(callback)
    }

    override fun getState(): AgentRegistry = super.getState()

    override fun getUserState(): UserAgent.UserState {
        return userStore.getUserState()
    }

    override fun getUserType(): UserType {
        return userStore.getUserType()
    }

    override fun isCurrentProfileActivated(): Boolean = userStore.isCurrentProfileActivated()

    override fun isNonMember(): Boolean = userStore.isNonMember()

    override fun isProfileReadyToUse(): Boolean {
        // Ready means signed in with a profile that no longer needs a handle. A signed-in profile
        // without a handle is not ready. claimGuestAccount, loginUser and setHandle use this to
        // decide when to send onCurrentProfileReadyToUse.
        val isReadyToUse = userStore.getUserState() == UserAgent.UserState.SignedIn
                && UserAgentUtils.needsHandle(getCurrentProfile()).not()
        Log.d("nf_userAgent", "isProfileReadyToUse: $isReadyToUse")
        return isReadyToUse
    }

    override fun isUserLoggedIn(): Boolean =
        userStore.getUserState() != UserAgent.UserState.NotSignedIn

    override suspend fun loginUser(params: LoginParams): UserAgent.LoginResult {
        Log.d("nf_userAgent", "loginUser activateAccByEmailPassword")
        val appContext = context
        // These three steps repeat at each fresh sign-in or signup entry point. They stamp the
        // logout-serviced time, publish that stamp, and release the in-progress logout flag so a
        // later logout can proceed.
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        val loginHandler = PasswordLoginHandler(this, msl.value, logger)
        // The network login runs on the IO dispatcher. The rest of this method continues on the
        // caller's context.
        val response: StatusWithFlowState = withContext(Dispatchers.IO) {
            loginHandler.login(params)
        }
        Log.d("nf_userAgent", "onPasswordLoginComplete longResponse=$response")
        // Auto-selection applies only to credential logins that succeeded and left a user in the
        // store.
        if ((params is LoginParams.Credentials) && response.status.isSucceeded() && userStore.getUser() != null) {
            if (params.getAutoSelectProfile()) {
                Log.d("nf_userAgent", "auto selecting profile")
                val profiles: Array<UserProfile>? = getAllProfiles()
                // When no non-kids profile exists, or the profile array is null, the id is null.
                val m = profiles?.firstOrNull {
                    !it.isKidsProfile()
                }
                // The selector is called even when m is null, so a null profile ID is passed
                // through when every profile is a kids profile or none exist.
                val selectResult = selectProfile(m?.getProfileGuid(), null)
                if (selectResult.getStatus().isSucceeded()) {
                    val currentProfile = selectResult.getProfile()
                    val sendSyncRequest =
                        params.getAutoSetHandle() && UserAgentUtils.needsHandle(currentProfile)
                    // A handle is suggested only when the caller asked for it and the selected
                    // profile still needs one. If the game-features or auto-handle agent is
                    // missing, or the suggestion has no handle, setHandle is skipped.
                    if (sendSyncRequest) {
                        val gameFeaturesAgent = NetflixPlatformProvider.netflixPlatformProperty
                            ?.agentRegistry
                            ?.getAgent("GameFeaturesAgent") as GameFeaturesAgent?
                        val autoHandleAgent = gameFeaturesAgent?.getAutoHandleAgent() as AutoHandleAgent?
                        val suggestion = autoHandleAgent?.autoHandle()
                        Log.i("nf_userAgent", "autoSetting handle to %s", suggestion?.handle)
                        suggestion?.handle?.let {
                            setHandle(it)
                        }
                    }
                }
            }
        }
        return with(response) {
            if (status.isSucceeded()) {
                with(userStore) {
                    // A successful login with no stored user but existing guest data marks a guest
                    // transfer as in progress on the store.
                    if (getUser() == null) {
                        this@UserAgentImpl.getGuestAccountData()?.let { guestAccountData: GuestAccountData ->
                            Log.d(
                                "nf_userAgent",
                                "loginUser: Guest account data found, mark transferInProgress: ${guestAccountData.getGuestId()}"
                            )
                            setTransferInProgress(true)
                        }
                    }
                }
                // Listeners are told of the login only on success. A failed login returns null
                // account GUID and profile name, but still returns the flow state.
                UserStatusNotifier.notifyLoggedIn(handler, listeners)
                UserAgent.LoginResult(
                    status,
                    userStore.getUser()?.getUserGuid(),
                    userStore.getUser()?.getProfileName(),
                    flowState
                )
            } else {
                UserAgent.LoginResult(
                    status,
                    null,
                    null,
                    flowState
                )
            }
        }
    }

    override suspend fun logoutUser(): Status = performClientLogout(UserAgent.LogoutReason.UserInitiated)

    override fun onGamerAccessTokenRenewed(gsToken: String?) {
        // Null or empty tokens are ignored, as is a renewal that arrives when there is no current
        // profile. Otherwise the token is set on the profile and the profile is written back to
        // the store.
        if (StringUtils.isNotEmpty(gsToken)) {
            getCurrentProfile()?.let {
                Log.i("nf_userAgent", "onGamerAccessTokenRenewed updating gamerAccessToken")
                it.setGamerAccessToken(gsToken)
                userStore.updateProfile(it)
            }
        }
    }

    override fun oneTimeDeleteUserData(): Boolean {
        // Read-and-clear. Example: after setDeleteUserData(true), the first call returns true and
        // the next call returns false.
        val retval = deleteUserData
        if (retval) deleteUserData = false
        return retval
    }

    override suspend fun performSharedLogoutCheck(accountGuid: String): Boolean {
        // Returns false without reading the store when shared logout is disabled by config or the
        // user is a guest.
        if (sdkDisabled()) {
            Log.i("nf_userAgent", "performSharedLogoutCheck:: disabled")
            return false
        }

        // Turns the store's callback into a suspension. The coroutine resumes only when
        // onNgpStoreReadDone runs, so it stays suspended until the read finishes.
        return suspendCoroutine { cont ->
            super.getState().getNgpStore().readLogoutStore(
                object : NgpStoreApi.ReadCallback<NgpStoreApi.LogoutStoreBlob?> {
                    override fun isResponseValid(responseBlob: NgpStoreApi.LogoutStoreBlob?): Boolean {
                        // A blob is accepted only when it is non-null and was written by another
                        // package, so this app's own logout entries never trigger a check.
                        return responseBlob != null && context.packageName != responseBlob.getWriter()
                    }

                    override fun onNgpStoreReadDone(logoutStore: NgpStoreApi.LogoutStoreBlob?) {
                        val isTokenKnownAndValid =
                            UserAgentUtils.shouldLogoutShared(
                                context,
                                logoutStore,
                                accountGuid
                            )
                        // Logs when shouldLogoutShared returns false, whatever the reason, and
                        // resumes with that same boolean.
                        if (isTokenKnownAndValid.not()) {
                            Log.i(
                                "nf_userAgent",
                                "${context.packageName} onNgpStoreReadDone logoutStore is null"
                            )
                        }
                        cont.resume((isTokenKnownAndValid))
                    }
                }
            )
        }
    }

    override suspend fun refreshProfiles(refreshProfileGates: Boolean): UserAgent.RefreshProfilesResult {
        Log.d("nf_userAgent", "refreshProfiles")
        // The refresher gets this agent and runs on the IO dispatcher.
        val refresher = ProfileRefresher(this)
        return withContext(Dispatchers.IO) {
            refresher.refresh(refreshProfileGates)
        }
    }

    override fun removeListener(listener: UserStatusListener) {
        listeners.remove(listener)
    }

    override fun requestMslLogout() {
        // The SSO token is deleted before the logout check, so it is removed even when the logout
        // itself is skipped.
        tokenStore.deleteSsoToken("requestMslLogout")
        Log.d("nf_userAgent", "performMslLogout")
        val check = checkLogoutAllowed()
        // In ShouldLogoutWithStatus, a true shouldLogout means skip. Only false lets this method
        // go on to log out.
        if (check.shouldLogout) {
            // Not initialized, already signed out or a logout is in progress
            return
        }
        UserStateTracker.recordLogoutReason(UserAgent.LogoutReason.MSL.getReasonName())
        val userId = getMSLUserCredentialRegistry().getUserId()
        val registry = userStore.getCredentialRegistry() as MSLUserCredentialRegistry
        LogoutCredentials(userId, null, registry)
        // The backend logout is launched without waiting for it and outside logoutMutex, so local
        // data is cleared right away whatever the request's outcome.
        launch {
            LogoutRequest(graphQLClient).send()
        }
        Log.d(
            "nf_userAgent", "Logout is required by backend, not waiting for logout response"
        )
        clearLocalUser(UserAgent.LogoutReason.MSL)
    }

    override suspend fun requestNgpAccessLogout(logoutReason: UserAgent.LogoutReason): Status {
        var isEndOfTrailLogout = false
        val isTrailUser = isNonMember()
        val config =
            super.getState().getAgent(SdkConfigAgent::class.java)!!
                .getGameTrialStatus()
        val isSignedIn = getUserState() == UserAgent.UserState.SignedIn
        // The end-of-trial path applies only when the trial status is ENDED, the user is a
        // non-member, and the state is exactly SignedIn. Any other combination falls through to a
        // normal client logout with the given reason.
        if (config == NGP_GameTrialStatus.ENDED && isTrailUser && isSignedIn) {
            isEndOfTrailLogout = true
        }

        Log.d(
            "nf_userAgent",
            "isEndOfTrailLogout : $isEndOfTrailLogout, isTrailUser:"
        )
        if (isEndOfTrailLogout) {
            // On end of trial nothing is logged out. A preference flag is stored, the auth
            // activity is started with a fresh session key, and OK is returned.
            PreferenceUtils.putBoolean(
                context,
                "nf_user_end_of_trial",
                true
            )
            SdkAuthActivity.startSdkAuthActivity(
                context,
                NetflixActivitySessionKeyGenerator.generate("endOfTrialUi")
            )
            return StandardStatus.OK
        } else {
            return performClientLogout(logoutReason)
        }
    }

    override suspend fun requestSharedLogout(): Status {
        // When disabled for a guest or by config, this reports OK without logging out.
        if (sdkDisabled()) {
            Log.i("nf_userAgent", "requestSharedLogout disabled")
            return StandardStatus.OK
        }
        return performClientLogout(UserAgent.LogoutReason.SharedLogout)
    }

    override suspend fun selectProfile(
        profileId: String?,
        primaryLanguage: String?,
    ): UserAgent.SelectProfileResult {
        Log.d("nf_userAgent", "selectProfile $profileId")
        // A new selector is created on each call, sharing the MSL provider and logging agent.
        return ProfileSelector.create(this, msl.value, metricsLogger).selectProfile(profileId, primaryLanguage)
    }

    override suspend fun setHandle(handle: String): SetHandleRequest.Result {
        // The whole operation runs on the IO dispatcher, with listener calls switched to main.
        // Ready-to-use is sampled before the request so that only a false-to-true change is
        // announced.
        return withContext(Dispatchers.IO) {
            val readyToUseBefore = isProfileReadyToUse()
            val result = SetHandleRequest(
                this@UserAgentImpl,
                handle
            ).execute()
            // Profiles are refreshed after every attempt, whether or not it succeeded, so the
            // local profile picks up the server's handle before readiness is checked again.
            refreshProfiles()
            if (result.getStatus() == SetHandleStatus.Ok) {
                // Only guest users also get the returned handle stored separately in the user
                // store.
                if (UserType.isGuest(getUserType())) {
                    getUserStore().updateGuestHandle(result.getPlayerData()?.getHandle())
                }

                withContext(Dispatchers.Main) {
                    for (listener in getListeners()) {
                        listener.onHandleUpdated(result)
                    }
                }
            }

            if (readyToUseBefore.not() && isProfileReadyToUse()) {
                withContext(Dispatchers.Main) {
                    for (listener in getListeners()) {
                        listener.onCurrentProfileReadyToUse()
                    }
                }
            }

            result
        }
    }

    override fun setPreferredLanguage(preferredLanguage: String) {
        // Only changes the in-memory current profile. Unlike onGamerAccessTokenRenewed, no
        // updateProfile call follows. Nothing happens without a current profile.
        userStore.getCurrentProfile()?.setGamePreferredLanguage(preferredLanguage)
    }

    override fun shouldShowProfileGateOrMenu(): Boolean {
        // True when the profile is not ready to use, or when the profile-gate config asks for the
        // gate or the menu.
        return (isProfileReadyToUse().not()) ||
                profileGate.shouldShowProfileGate() ||
                profileGate.shouldShowMenu()
    }

    override fun signupAccountConfirm(
        nonce: String,
        authInfo: NGPSignupAccountConfirmInputFields,
        callback: UserAgent.NgpSignupStepCallback
    ) {
        val confirmHandler = SignupAccountConfirmHandler(this, msl.value, logger)
        // Returns right away. The confirm step runs in a launched coroutine and reports through
        // the callback.
        launch {
            confirmHandler.confirm(nonce, authInfo, callback)
        }
    }

    override fun signupCreateGuestAccount(callback: UserAgent.NgpSignupStepCallback) {
        val appContext = context
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        GuestAccountCreator(
            this@UserAgentImpl,
            msl.value,
            logger,
            metricsLogger
        ).create(callback)
    }

    override fun signupGuest2RegisteredGuest(
        nonce: String,
        authInfo: NGPSignupRegistrationInputFields,
        callback: UserAgent.NgpSignupStepCallback
    ) {
        val appContext = context
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        GuestRegistrationHandler(
            this@UserAgentImpl,
            msl.value,
            logger
        ).register(nonce, authInfo, callback)
    }

    override fun signupNavigateBack(
        nonce: String,
        nextAction: String,
        callback: UserAgent.NgpSignupStepCallback
    ) {
        SignupNavigateBackRequest(
            context,
            graphQLClient,
            nonce,
            nextAction,
            callback
        ).navigateBack()
    }

    override fun signupRegisteredGuest2Member(callback: UserAgent.NgpSignupStepCallback) {
        val appContext = context
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        SignupUpgradeToMemberRequest(
            context,
            graphQLClient,
            getCurrentAppLanguage(),
            callback
        ).submit()
    }

    override fun signupRegistrationSubmit(
        nonce: String,
        authInfo: NGPSignupRegistrationInputFields,
        callback: UserAgent.NgpSignupStepCallback
    ) {
        val appContext = context
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        SignupRegistrationHandler(
            this,
            msl.value,
            logger
        ).submit(nonce, authInfo, callback)
    }

    override fun signupReturningAccountContinue(nonce: String, callback: UserAgent.NgpSignupStepCallback) {
        // Like signupNavigateBack, this continuation leaves the logout-serviced stamp and the flag
        // untouched.
        ReturningAccountHandler(this, msl.value, logger).continueSignup(nonce, callback)
    }

    override suspend fun startSsoFlow(): PlayerAccessResult {
        val appContext = context
        PreferenceUtils.putLong(appContext, "pref_ngp_logout_serviced_time", TimeProvider.clock.now())
        PreferenceUtils.notifyLogoutServiced(appContext)
        logoutInProgress.set(false)
        // When SSO is disabled, the caller is sent to the login screen with an OK status instead
        // of an error.
        if (super.getState().getAgent(SdkConfigAgent::class.java)!!.isSsoDisabled()) {
            Log.i("nf_userAgent", "startSsoFlow sso flow disabled.")
            return PlayerAccessResult(
                PlayerAccessAction.SHOW_LOGIN_SCREEN,
                StandardStatus.OK,
                "SSO disabled",
            )
        }
        // The login handler receives the shared store, which it uses for the SSO sign-in.
        val status = SsoLoginHandler(
            this,
            msl.value,
            super.getState().getNgpStore(),
            logger
        ).login()
        Log.d("nf_userAgent", "onSsoLoginComplete $status")

        // Outcomes map as follows. Success notifies listeners and leads to the profile gate. A
        // missing, unconsumable or invalid SSO token leads to the login screen, with OK status and
        // the status-code name as message. Any other failure leads to an error with the original
        // status.
        return if (status.isSucceeded()) {
            UserStatusNotifier.notifyLoggedIn(
                handler,
                listeners
            )
            PlayerAccessResult(
                PlayerAccessAction.SHOW_PROFILE_GATE,
                StandardStatus.OK,
                profileGateReason = ProfileGateReason.ssoTokenSignIn,
            )
        } else if (
            when (status.getStatusCode()) {
                StatusCode.SIGNIN_NO_SSO_TOKEN -> true
                StatusCode.CONSUME_SSO_TOKEN_FAILURE -> true
                StatusCode.CONSUME_SSO_TOKEN_INVALID -> true
                else -> false
            }
        ) {
            PlayerAccessResult(
                PlayerAccessAction.SHOW_LOGIN_SCREEN,
                StandardStatus.OK,
                status.getStatusCode().name,
            )
        } else {
            PlayerAccessResult(
                PlayerAccessAction.SHOW_ERROR,
                status,
                "SSO error",
            )
        }
    }

    override fun storeGuestAuthCode(authCode: String) {
        userStore.storeGuestAuthCode(authCode)
    }

    private fun sdkDisabled() =
        (super.getState().getAgent(SdkConfigAgent::class.java)!!.isSharedLogoutDisabled() ||
                (getUserType() == UserType.GUEST))

    private fun clearLocalUser(logoutReason: UserAgent.LogoutReason) {
        // The when must name every LogoutReason because it is used as an expression, so adding a
        // reason requires a label here.
        logger.logEvent(
            SignedOut(
                when (logoutReason) {
                    UserAgent.LogoutReason.UserInitiated -> "UserInitiated"
                    UserAgent.LogoutReason.NgpAccessDeniedLogout -> "ngpAccessDeniedLogout"
                    UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested -> "ngpAccessDeniedLogoutSuggested"
                    UserAgent.LogoutReason.MSL -> "msl"
                    UserAgent.LogoutReason.SharedLogout -> "sharedLogout"
                }
            )
        )
        // Teardown order: clear the config cache, restart logging, clear locale preferences, let
        // the store record the logout reason, and drop MSL credentials. Then the offline token,
        // user data caches and game menu are cleared, and only after that are listeners notified,
        // so they see the cleared state.
        configCollector?.clear()
        flushLogsOnLogout()
        LocalePreferences.getInstance(context).clear()
        userStore.onLogout(logoutReason)
        msl.value.clearCredentials()

        val gsManager = super.getState().getAgent(OfflineTokenManager::class.java)
        // The offline token manager is optional. When it is not registered, this step is skipped.
        if (gsManager != null) {
            Log.d("nf_userAgent", "doLogout clearing offline token")
            gsManager.clearOfflineToken()
        }
        clearUserData()
        GameMenuButtonPopupWindow.reset()
        UserStatusNotifier.notifyLoggedOut(
            handler,
            listeners,
            logoutReason
        )
    }

    /**
     * Reinitializes logging on logout: directly when on the main thread, otherwise on the main dispatcher.
     */
    private fun flushLogsOnLogout() {
        if (ThreadUtils.isMainThread()) {
            metricsLogger.reinitialize()
            return
        }
        // Off the main thread, the reinitialization is dispatched to main and any failure is only
        // logged. On the main thread it runs directly, and exceptions propagate to the caller.
        launch(Dispatchers.Main) {
            try {
                metricsLogger.reinitialize()
            } catch (e: Throwable) {
                Log.e("nf_userAgent", e, "Failed log re-init!")
            }
        }
    }

    /**
     * Logs the user out: notifies the back-end and clears local user data.
     * @returns a Status to indicate the result of this operation
     */
    private suspend fun performClientLogout(reason: UserAgent.LogoutReason): Status {
        // Do not allow parallel logout to happen, the first has priority
        logoutMutex.withLock {
            Log.d("nf_userAgent", "logoutUser: logoutReason=$reason")
            // A shared logout keeps the SSO token. Every other reason deletes it.
            if (reason != UserAgent.LogoutReason.SharedLogout) {
                Log.d(
                    "nf_userAgent",
                    "$logTag performClientLogout: deleteSsoToken"
                )
                tokenStore.deleteSsoToken("performClientLogout")
            }

            // A false shouldLogout means logout is allowed, and the flag has just been claimed.
            // The backend request is awaited here, unlike in requestMslLogout.
            val check = checkLogoutAllowed()
            if (check.shouldLogout.not()) {
                UserStateTracker.recordLogoutReason(reason.getReasonName())
                val userId = getMSLUserCredentialRegistry().getUserId()
                val registry = userStore.getCredentialRegistry() as MSLUserCredentialRegistry
                LogoutCredentials(userId, null, registry)
                val regStatus = LogoutRequest(graphQLClient).send()
                // The flag is released before local cleanup, and OK is returned whether or not the
                // backend accepted the logout.
                logoutInProgress.set(false)
                if (regStatus.isSucceeded()) {
                    Log.d(
                        "nf_userAgent",
                        "Logout was user initiated; successfully registered with backend, clear user data..."
                    )
                } else {
                    Log.w(
                        "nf_userAgent",
                        "Logout was user initiated; fail to register with backend, clear user data..."
                    )
                }
                clearLocalUser(reason)
                return StandardStatus.OK
            }
            // Every skip path in checkLogoutAllowed supplies a non-null status, so this returns
            // NOT_INITIALIZED or OK. The throw is reached only if a skip without a status is ever
            // returned.
            return check.status ?: throw IllegalStateException()
        }
    }

    /**
     * Synchronized on this agent, so the three checks and the flag claim happen together for
     * callers that also lock this agent.
     */
    @Synchronized
    private fun checkLogoutAllowed(): ShouldLogoutWithStatus {
        // An uninitialized agent causes the logout to be skipped, with a NOT_INITIALIZED status
        // and an identity error event. An already signed-out user, or a logout already in
        // progress, causes it to be skipped with OK.
        if (isInitialized().not()) {
            Log.w("nf_userAgent", "Can't log user out because agent has not been initialized!")
            val status: Status = StandardStatus.NOT_INITIALIZED
            logger.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.identity,
                    null,
                    ErrorDetails(
                        status.getStatusCode().name,
                        status.getStatusCode().getValue().toString(),
                        null,
                        null,
                        null
                    ),
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
            return ShouldLogoutWithStatus(true, status)
        } else if (isUserLoggedIn().not()) {
            Log.w("nf_userAgent", "User %s is already signed out", userStore.getUserState())
            return ShouldLogoutWithStatus(true, StandardStatus.OK)
        } else if (logoutInProgress.getAndSet(true)) {
            Log.w(
                "nf_userAgent",
                "Logout is in progress... No need to try new one before we complete current request"
            )
            return ShouldLogoutWithStatus(true, StandardStatus.OK)
        } else {
            return ShouldLogoutWithStatus(false, null)
        }
    }

    companion object

    /**
     * Carries the check result. A true shouldLogout means skip and return status, and false means
     * proceed, with status left null.
     */
    private data class ShouldLogoutWithStatus(val shouldLogout: Boolean, val status: Status?)

}
