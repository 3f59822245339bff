/*
 * Drives the SDK sign-in, sign-up and profile-selection screens. Public handle* methods and
 * network results decide the next screen and emit it as an Event on a shared flow. The chosen
 * AuthFlow and the latest SignupFlowState, stored as JSON, are also written to the
 * SavedStateHandle so they survive process recreation. Repository calls run on ioDispatcher, and
 * login, register and profile-refresh results switch to mainDispatcher before their handlers run.
 * handleRegisterState turns a server signup mode into a destination and ends the registration,
 * account-confirm, returning-account and restart paths. isSubmitting is raised when a submit
 * starts and cleared by the handler that consumes its result.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserLocaleStore
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.SdkAuthActivity.Companion.UpsellSourceType
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.ui.sign_up.CopyLinkData
import com.netflix.mediaclient.ui.sign_up.toData
import com.netflix.mediaclient.util.BuildUtils
import com.netflix.mediaclient.util.DispatcherProvider
import com.netflix.mediaclient.util.GsonProvider
import com.netflix.mediaclient.util.l10n.UserLocale
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModeFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.parcelize.Parcelize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dispatchers are constructor parameters with IO and Main defaults, so a caller can supply other
 * dispatchers for both the background and the UI steps.
 */
class SdkAuthViewModel(
    private val sdkAuthRepository: AuthRepository,
    val savedStateHandle: SavedStateHandle,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {

    /**
     * One-shot UI commands sent through navigateFlow. The error events carry a destination
     * AuthFlow along with the display strings.
     */
    sealed class Event {
        data class NavigateTo(val destination: AuthFlow) : Event()
        data class ShowServerError(
            val title: String?,
            val message: String?,
            val errorCode: String?,
            val destination: AuthFlow,
        ) : Event()

        /**
         * Unlike the other events, this one is Parcelable, so it can be stored in a Bundle. Its
         * email and password fields carry the submitted credentials to the choice dialog.
         */
        @Parcelize
        data class ShowServerErrorWithChoice(
            val title: String?,
            val message: String?,
            val errorCode: String?,
            val dismissAction: String?,
            val secondaryAction: String?,
            val emailToPass: String?,
            val pwdToPass: String?,
            val destination: AuthFlow,
        ) : Event(), Parcelable

        data class ShowError(val status: Status, val destination: AuthFlow) : Event()
        data class ShowPinDialog(val profile: UserProfile) : Event()
        object ShowLoading : Event()
        object FinishWithSuccess : Event()
    }

    /**
     * Screens of the auth flow. Every case is Parcelable, so the current one can be stored under
     * KEY_STATE_AUTH_FLOW in the SavedStateHandle. LOGIN, REGISTER and SIGN_UP are plain classes
     * rather than data classes, so two instances with the same arguments are not equal.
     */
    sealed class AuthFlow : Parcelable {
        @Parcelize
        object NONE : AuthFlow()
        @Parcelize
        object WELCOME : AuthFlow()
        @Parcelize
        data class WEB_BROWSER(val url: String? = null) : AuthFlow()
        @Parcelize
        object COPY_URL : AuthFlow()
        @Parcelize
        object CONFIRM_TRIAL : AuthFlow()
        @Parcelize
        object ACCOUNT_FOUND : AuthFlow()
        @Parcelize
        object PROFILES_GATE : AuthFlow()
        @Parcelize
        object END_TRIAL : AuthFlow()
        @Parcelize
        object HANDLE_CREATION : AuthFlow()
        @Parcelize
        class LOGIN(
            val loginBackPressFlow: LoginBackPressFlow,
            val upsellSourceType: UpsellSourceType? = null
        ) : AuthFlow()

        @Parcelize
        class REGISTER(
            val registerBackPressFlow: RegisterBackPressFlow,
            val prepopulateEmail: String? = null,
        ) : AuthFlow()

        @Parcelize
        class SIGN_UP(val upsellSourceType: UpsellSourceType) : AuthFlow()
    }

    /**
     * Each platform lookup runs on first access, and its first result, null included, is cached
     * for the life of the ViewModel.
     */
    private val userAgent by lazy { getUserAgentFromPlatform() }
    private val sdkConfigLazy by lazy { getSdkConfigFromPlatform() }
    private val deviceAuthLazy by lazy { getDeviceAuthFromPlatform() }

    val gson = GsonProvider.getGson()
    /**
     * With replay 0 and no extra buffer, an event emitted while nothing collects is not delivered
     * later. While a collector exists, emit suspends until every current subscriber has the event.
     */
    private val navigateFlow = MutableSharedFlow<Event>(replay = 0)
    private val profiles = MutableLiveData<List<UserProfile>>()
    private val countries = MutableLiveData<List<NgpLoginConfigurationQuery.Country>>()
    private val currentCountryCode = MutableLiveData<PhoneCode>()
    private val registrationConfig = MutableLiveData<NgpRegistrationConfigurationMutation.Data>()
    /**
     * Read when building LOGIN destinations so that handleLoginBack knows where back should go. It
     * changes only through handleLoginFromWelcomeGuest and the upsell branches of
     * populateAuthFlowStatus.
     */
    private var loginBackPressFlow: LoginBackPressFlow = LoginBackPressFlow.NONE
    /**
     * Copied into every REGISTER destination. populateAuthFlowStatus switches it to BACK_TO_FINISH
     * for the upsell register entry.
     */
    var registerBackPressFlow: RegisterBackPressFlow = RegisterBackPressFlow.BACK_TO_LOGIN
    val enableRegistration: Boolean by lazy { isRegistrationEnabledInPlatform() }
    val esn: String? by lazy { getEsnFromPlatform() }
    /**
     * A fixed constant, unlike the lazily resolved flags around it.
     */
    val enableRegistrationInLoginFlow: Boolean = true
    val isOAuth2LoginEnabled: Boolean by lazy { isOAuth2EnabledInPlatform() }
    val isGuestModeEnabled: Boolean by lazy { isGuestEnabledInPlatform() }

    /**
     * Set to true by login, register, handleConfirmAccountFound and handleConfirmTrial. It is
     * reset to false by handleLoginResponse, handleRegisterSubmitResponse's error branches or
     * handleRegisterState.
     */
    var isSubmitting: AtomicBoolean = AtomicBoolean(false)

    init {
        // Do initial network calls here
        fetchLoginConfig()
        // registrationConfig is updated only when the response carries data, so a failed fetch
        // leaves the LiveData without a value.
        fetchRegistrationConfig { result -> result.response?.let { registrationConfig.value = it } }
        // The collector runs until viewModelScope is cancelled when the ViewModel is cleared.
        // distinctUntilChanged drops repeated consecutive values.
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            // The logged-in status flow runs on the main dispatcher
            sdkAuthRepository.loggedInsStatusFlow()
                .flowOn(Dispatchers.Main)
                .distinctUntilChanged()
                .collect { }
        }
    }

    /**
     * Returns null when no platform is set. If a platform exists but lacks the agent,
     * requireNotNull throws IllegalArgumentException inside the lazy initializer.
     */
    private fun getUserAgentFromPlatform(): UserAgent? =
        NetflixPlatformProvider
            .netflixPlatformProperty
            ?.let { requireNotNull(it.getAgent(UserAgent::class.java)) as UserAgent }

    /**
     * Returns false when the SDK config agent could not be resolved.
     */
    private fun isOAuth2EnabledInPlatform(): Boolean {
        val config = sdkConfigLazy
        return config?.isOAuth2LoginEnabled() ?: false
    }

    private fun getDeviceAuthFromPlatform(): DeviceAuthAgent? =
        NetflixPlatformProvider
            .netflixPlatformProperty
            ?.let { requireNotNull(it.getAgent(DeviceAuthAgent::class.java)) as DeviceAuthAgent }

    private fun isGuestEnabledInPlatform(): Boolean {
        val config = sdkConfigLazy
        return config?.isGuestModeEnabled() ?: false
    }

    /**
     * Same lookup pattern as getUserAgentFromPlatform: null without a platform, and an exception
     * if the platform lacks this agent.
     */
    private fun getSdkConfigFromPlatform(): SdkConfigAgent? =
        NetflixPlatformProvider
            .netflixPlatformProperty
            ?.let { requireNotNull(it.getAgent(SdkConfigAgent::class.java)) as SdkConfigAgent }

    /**
     * Only an ACTIVE game trial enables registration. A missing config compares null with ACTIVE
     * and yields false.
     */
    private fun isRegistrationEnabledInPlatform(): Boolean {
        val config = sdkConfigLazy
        return config?.getGameTrialStatus() == NGP_GameTrialStatus.ACTIVE
    }

    /**
     * Any missing link, whether the device-auth agent, the ESN provider or the ESN, gives null.
     */
    private fun getEsnFromPlatform(): String? = deviceAuthLazy?.getEsnProvider()?.getEsn()

    /**
     * Reads back the JSON written by the handlers. A null flowState was stored as the JSON text
     * null, which Gson parses back to null, as it does for a missing key.
     */
    private fun getCurrentSignupFlowState(): SignupFlowState? {
        return savedStateHandle.get<String>(KEY_STATE_FLOW_STATE)?.let {
            gson.fromJson(it, SignupFlowState::class.java)
        }
    }

    /**
     * Every navigation event goes through here. The launch returns at once, so the event is
     * emitted asynchronously on mainDispatcher, after the caller's following savedStateHandle
     * write.
     */
    private fun navigateEmit(event: Event) {
        viewModelScope.launch(context = mainDispatcher + DispatcherProvider.getExceptionHandler()) {
            navigateFlow.emit(event)
        }
    }

    fun getCountries(): LiveData<List<NgpLoginConfigurationQuery.Country>> = countries

    /**
     * Reads the locale from the local store for the given context, without the network.
     */
    fun getCurrentAppLocale(context: Context): UserLocale = UserLocaleStore.get(context).userLocale

    fun getCurrentCountryCode(): LiveData<PhoneCode> = currentCountryCode

    /**
     * Derived from the saved SignupFlowState each time, so it is null until a login or signup
     * response has been stored.
     */
    fun getFlowKey(): String? = getCurrentSignupFlowState()?.flowKey

    fun getNavigateTo(): SharedFlow<Event> = navigateFlow

    /**
     * Non-null only when the last saved flow state is in account-confirm mode.
     */
    fun getOrderConfirm(): ModeFields.OnNGPSignupAccountConfirmMode? {
        return getCurrentSignupFlowState()?.mode?.modeFields?.onNGPSignupAccountConfirmMode
    }

    fun getProfiles(): LiveData<List<UserProfile>> = profiles

    /**
     * Non-null only when the last saved flow state is in returning-account mode.
     */
    fun getReturningAccount(): ModeFields.OnNGPSignupReturningAccountMode? {
        return getCurrentSignupFlowState()?.mode?.modeFields?.onNGPSignupReturningAccountMode
    }

    fun getRegistrationConfig(): LiveData<NgpRegistrationConfigurationMutation.Data> = registrationConfig

    /**
     * Called from init and may be called again. countries is set with value, which LiveData allows
     * only on the main thread, hence the switch to mainDispatcher. A response without countries
     * leaves the previous list in place.
     */
    fun fetchLoginConfig() {
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val response = sdkAuthRepository.fetchLoginConfig()
            withContext(mainDispatcher) {
                response.response?.countries?.let { countries.value = it }
            }
        }
    }

    /**
     * The result goes to handleResponse on mainDispatcher, which filters the profiles or reports
     * an error.
     */
    fun fetchProfilesList() {
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val result = sdkAuthRepository.getProfilesList()
            withContext(mainDispatcher) {
                handleResponse(result.status, result.profiles)
            }
        }
    }

    /**
     * The callback runs on mainDispatcher with the whole result, including a failed one. The
     * default callback ignores it.
     */
    internal fun fetchRegistrationConfig(callback: (AuthRepository.FetchRegistrationConfigResult) -> Unit = {}) {
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val response = sdkAuthRepository.fetchRegistrationConfig()
            withContext(mainDispatcher) {
                callback(response)
            }
        }
    }

    /**
     * The safe-call chain may end in null, and toData is called on that nullable value, so it has
     * to produce CopyLinkData even with no copy-link mode.
     */
    fun getCopyLinkData(): CopyLinkData = getCurrentSignupFlowState()
        ?.mode
        ?.modeFields
        ?.onNGPSignupCopyLinkMode
        .toData()

    /**
     * The coroutine calls handleRegisterState directly on ioDispatcher. That method emits through
     * navigateEmit on mainDispatcher and clears isSubmitting.
     */
    fun handleConfirmAccountFound(email: String) {
        isSubmitting.set(true)
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val result = sdkAuthRepository.signupReturningAccountContinue(email)
            handleRegisterState(result.status, result.flowState)
        }
    }

    /**
     * Same pattern as handleConfirmAccountFound, but sends the confirmation fields for the given
     * email.
     */
    fun handleConfirmTrial(email: String, fields: NGPSignupAccountConfirmInputFields) {
        isSubmitting.set(true)
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val result = sdkAuthRepository.signupAccountConfirm(email, fields)
            handleRegisterState(result.status, result.flowState)
        }
    }

    /**
     * Returns true when a screen change was emitted. It returns false only for SignedIn, where no
     * event is emitted. A missing user agent (null) is treated like NotSignedIn and goes to
     * WELCOME.
     */
    fun handleCopyUrlDismiss(): Boolean {
        return when (userAgent?.getUserState()) {
            UserAgent.UserState.NotSignedIn, null -> {
                navigateEmit(Event.NavigateTo(AuthFlow.WELCOME))
                true
            }
            UserAgent.UserState.SignedInForceSelectProfile, UserAgent.UserState.SignedInAwaitFinishSignup -> {
                navigateEmit(Event.NavigateTo(AuthFlow.PROFILES_GATE))
                true
            }
            UserAgent.UserState.SignedInAwaitTos -> {
                navigateEmit(Event.NavigateTo(AuthFlow.CONFIRM_TRIAL))
                true
            }
            UserAgent.UserState.SignedIn -> {
                false
            }
        }
    }

    /**
     * postValue lets this be called from any thread. Observers get the code later on the main
     * thread, and only the latest of several quick posts is delivered.
     */
    fun handleCountryCodeSelected(code: PhoneCode) {
        currentCountryCode.postValue(code)
    }

    /**
     * Uses the current loginBackPressFlow, so a LOGIN opened after an upsell entry still finishes
     * the flow on back.
     */
    fun handleLogin(upsellSourceType: UpsellSourceType? = null) {
        navigateEmit(Event.NavigateTo(AuthFlow.LOGIN(loginBackPressFlow, upsellSourceType)))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.LOGIN(loginBackPressFlow, upsellSourceType)
    }

    /**
     * NONE and BACK_TO_DISMISS emit nothing and leave the saved flow untouched. BACK_TO_FINISH
     * clears the saved flow so a restart picks a fresh entry screen.
     */
    fun handleLoginBack(flow: LoginBackPressFlow) {
        when (flow) {
            LoginBackPressFlow.NONE -> { }
            LoginBackPressFlow.BACK_TO_DISMISS -> { }
            LoginBackPressFlow.BACK_TO_WELCOME_GUEST -> {
                navigateEmit(Event.NavigateTo(AuthFlow.WELCOME))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.WELCOME
            }
            LoginBackPressFlow.BACK_TO_FINISH -> {
                navigateEmit(Event.FinishWithSuccess)
                savedStateHandle[KEY_STATE_AUTH_FLOW] = null
            }
        }
    }

    /**
     * The flag is changed before the LOGIN destination is built, so back from this login returns
     * to WELCOME.
     */
    fun handleLoginFromWelcomeGuest() {
        loginBackPressFlow = LoginBackPressFlow.BACK_TO_WELCOME_GUEST
        navigateEmit(Event.NavigateTo(AuthFlow.LOGIN(loginBackPressFlow)))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.LOGIN(loginBackPressFlow)
    }

    /**
     * The flow state is saved before branching so that getFlowKey, getReturningAccount and similar
     * readers see it. A failed status whose flow state is in returning-account mode still counts
     * as found and goes to ACCOUNT_FOUND. Such a status returns early and must clear isSubmitting
     * itself. A successful status shows the server alert if one is present, otherwise goes to
     * ACCOUNT_FOUND or PROFILES_GATE.
     */
    fun handleLoginResponse(status: Status, flowState: SignupFlowState?) {
        savedStateHandle[KEY_STATE_FLOW_STATE] = gson.toJson(flowState)
        if (!status.isSucceeded()) {
            val data = flowState?.mode?.modeFields?.onNGPSignupReturningAccountMode
            if (data != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.ACCOUNT_FOUND))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.ACCOUNT_FOUND
                isSubmitting.set(false)
                return
            }
        }
        if (status.isSucceeded()) {
            val error = flowState?.error
            // Alert text comes from nested localized values, and any missing level yields a null
            // title, message or code. The error's destination is REGISTER, not LOGIN.
            if (error != null) {
                val display = error.alert
                navigateEmit(
                    Event.ShowServerError(
                        title = display?.title?.locValue?.value,
                        message = display?.message?.locValue?.value,
                        errorCode = display?.errorCode,
                        destination = AuthFlow.REGISTER(
                            registerBackPressFlow
                        )
                    ))
            } else if (flowState?.mode?.modeFields?.onNGPSignupReturningAccountMode != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.ACCOUNT_FOUND))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.ACCOUNT_FOUND
            } else {
                navigateEmit(Event.NavigateTo(AuthFlow.PROFILES_GATE))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.PROFILES_GATE
            }
        } else {
            // A failure without returning-account data shows the status and points back to the
            // same LOGIN back-press setting.
            Log.d("SdkAuthViewModel", "nf_login handleLoginResponse flowState: $flowState")
            navigateEmit(Event.ShowError(status, AuthFlow.LOGIN(loginBackPressFlow)))
        }
        isSubmitting.set(false)
    }

    fun handlePrivacy(url: String?) {
        navigateEmit(Event.NavigateTo(AuthFlow.WEB_BROWSER(url)))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.WEB_BROWSER(url)
    }

    /**
     * BACK_TO_LOGIN rebuilds LOGIN from the current loginBackPressFlow. BACK_TO_FINISH clears the
     * saved flow and ends with success.
     */
    fun handleRegisterBack(flow: RegisterBackPressFlow) {
        when (flow) {
            RegisterBackPressFlow.BACK_TO_LOGIN -> {
                navigateEmit(Event.NavigateTo(AuthFlow.LOGIN(loginBackPressFlow)))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.LOGIN(loginBackPressFlow)
            }
            RegisterBackPressFlow.BACK_TO_FINISH -> {
                navigateEmit(Event.FinishWithSuccess)
                savedStateHandle[KEY_STATE_AUTH_FLOW] = null
            }
        }
    }

    /**
     * The saved flow is cleared at once, before the logout coroutine runs. A later
     * populateAuthFlowStatus therefore chooses the entry screen again.
     */
    fun handleSignOut() {
        savedStateHandle[KEY_STATE_AUTH_FLOW] = null
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            sdkAuthRepository.logout()
        }
    }

    fun handleSignUp(upsellSignUpSourceType: UpsellSourceType) {
        navigateEmit(Event.NavigateTo(AuthFlow.SIGN_UP(upsellSignUpSourceType)))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.SIGN_UP(upsellSignUpSourceType)
    }

    /**
     * Only the status code is passed through. Title and message are fixed unknown-failure strings.
     * The destination is NONE, and a null status gives a null errorCode.
     */
    fun handleSignUpFailure(context: Context, status: StatusCode?) {
        navigateEmit(
            Event.ShowServerError(
                title = context.getString(R.string.error_login_failure_unknown_title),
                message = context.getString(R.string.error_login_failure_unknown_message),
                errorCode = status?.toString(),
                destination = AuthFlow.NONE
            )
        )
    }

    fun handleTerms(url: String?) {
        navigateEmit(Event.NavigateTo(AuthFlow.WEB_BROWSER(url)))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.WEB_BROWSER(url)
    }

    /**
     * A single destination instance is both emitted and saved. It carries the current
     * registerBackPressFlow and the optional email to prefill.
     */
    fun handleTrial(prepopulateEmail: String? = null) {
        val destination = AuthFlow.REGISTER(registerBackPressFlow, prepopulateEmail)
        navigateEmit(
            Event.NavigateTo(
               destination = destination
            )
        )
        savedStateHandle[KEY_STATE_AUTH_FLOW] = destination
    }

    /**
     * The application context is passed to the repository, so the Activity context is not kept
     * past this call. The user is then sent to LOGIN.
     */
    fun handleTrialOverContinue(context: Context) {
        sdkAuthRepository.endOfTrialAccepted(context.applicationContext)
        navigateEmit(Event.NavigateTo(AuthFlow.LOGIN(loginBackPressFlow )))
        savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.LOGIN(loginBackPressFlow )
    }

    /**
     * The callback is invoked on the ioDispatcher thread, not the main thread.
     */
    fun isProfileReadyToUse(callback: (Boolean) -> Unit) {
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            callback(sdkAuthRepository.isProfileReadyToUse())
        }
    }

    /**
     * The Pair result is destructured and handed to handleLoginResponse on mainDispatcher, which
     * clears isSubmitting.
     */
    fun login(params: LoginParams) {
        isSubmitting.set(true)
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val (status, state) = sdkAuthRepository.login(params)
            withContext(mainDispatcher) {
                handleLoginResponse(status, state)
            }
        }
    }

    /**
     * Chooses the first screen. Explicit entry flags are checked in a fixed order, and the first
     * set one wins. Only when none is set and no AuthFlow is saved does it resume the last signup
     * state, or pick END_TRIAL or WELCOME. With a saved flow and no flags, nothing is emitted.
     */
    fun populateAuthFlowStatus(
        context: Context,
        goToProfileGate: Boolean,
        upsellSignInSourceType: UpsellSourceType?,
        upsellSignUpSourceType: UpsellSourceType?,
        goToUpsellRegister: Boolean,
        goToConfirmTrial: Boolean
    ) {
        Log.d("SdkAuthViewModel",
            "populateAuthFlowStatus goToProfileGate: $goToProfileGate, upsellSignInSourceType: $upsellSignInSourceType, " +
                "upsellSignUpSourceType: $upsellSignUpSourceType, goToUpsellRegister: $goToUpsellRegister, " +
                "goToConfirmTrial: $goToConfirmTrial, savedStateHandle: $savedStateHandle")
        // Ensure no invalid combination of parameters
        val flags = listOf(
            goToProfileGate,
            upsellSignInSourceType != null,
            upsellSignUpSourceType != null,
            goToUpsellRegister,
            goToConfirmTrial
        )
        // For example, goToProfileGate and goToConfirmTrial both true give a count of 2. A debug
        // build throws, while a release build logs and continues into PROFILES_GATE, since that
        // branch is checked first.
        val trueCount = flags.count { it }
        if (trueCount > 1) {
            if (BuildUtils.isDebugBuild()) {
                throw IllegalArgumentException("Only one of the boolean flags should be true.")
            } else {
                Log.e(
                    "SdkAuthViewModel",
                    "Only one of the boolean flags should be true."
                )
            }
        }

        // First we check for special flows that navigate
        if (goToProfileGate) {
            navigateEmit(Event.NavigateTo(AuthFlow.PROFILES_GATE))
            savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.PROFILES_GATE
            return
        } else if (upsellSignInSourceType != null) {
            // The back-press mode is set before handleLogin so the LOGIN destination it builds
            // carries BACK_TO_FINISH.
            loginBackPressFlow = LoginBackPressFlow.BACK_TO_FINISH
            handleLogin(upsellSignInSourceType)
            return
        } else if (upsellSignUpSourceType != null) {
            // This branch also sets the login back-press mode, although handleSignUp does not read
            // it. Any later LOGIN destination will then finish on back.
            loginBackPressFlow = LoginBackPressFlow.BACK_TO_FINISH
            handleSignUp(upsellSignUpSourceType)
            return
        } else if (goToUpsellRegister) {
            // Must come before handleTrial, which copies registerBackPressFlow into the REGISTER
            // destination.
            registerBackPressFlow = RegisterBackPressFlow.BACK_TO_FINISH
            handleTrial()
            return
        } else if (goToConfirmTrial) {
            // With no stored signup state this branch emits nothing and leaves the saved flow
            // unchanged. A stored state is replayed as a success through handleRegisterState.
            val flowState = sdkAuthRepository.fetchLastSignupFlowState()
            Log.d("SdkAuthViewModel", "goToConfirmTrial is true, flowState: $flowState")
            if (flowState != null) {
                handleRegisterState(CommonStatus.OK, flowState)
            }
            return
        }

        // Then we check if the state handle populated the flow
        if (savedStateHandle.get<AuthFlow>(KEY_STATE_AUTH_FLOW) == null) {
            val flowState = sdkAuthRepository.fetchLastSignupFlowState()
            if (flowState != null) {
                handleRegisterState(CommonStatus.OK, flowState)
            } else {
                // Without a stored signup state, the end-of-trial check selects END_TRIAL,
                // otherwise WELCOME.
                val flow = if (sdkAuthRepository.isEndOfTrial(context)) {
                    AuthFlow.END_TRIAL
                } else {
                    AuthFlow.WELCOME
                }
                navigateEmit(Event.NavigateTo(flow))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = flow
            }
        }
    }

    /**
     * On success the flow finishes. On failure the error returns to PROFILES_GATE, as handled on
     * mainDispatcher.
     */
    fun refreshProfilesList() {
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val data = sdkAuthRepository.refreshProfiles()
            withContext(mainDispatcher) {
                handleRefreshProfilesResponse(data)
            }
        }
    }

    /**
     * The submit call depends on the user type. A GUEST is upgraded with
     * signupGuest2RegisteredGuest. A null user type, or a MEMBER or REGISTERED_GUEST on a
     * non-debug build, uses signupRegistrationSubmit. On a debug build, MEMBER and
     * REGISTERED_GUEST throw inside the coroutine.
     */
    fun register(email: String, fields: NGPSignupRegistrationInputFields) {
        isSubmitting.set(true)
        viewModelScope.launch(ioDispatcher + DispatcherProvider.getExceptionHandler()) {
            val result: AuthRepository.FetchRegistrationSubmitResult = when (userAgent?.getUserType()) {
                UserType.GUEST -> {
                    sdkAuthRepository.signupGuest2RegisteredGuest(email, fields)
                }
                UserType.MEMBER, UserType.REGISTERED_GUEST -> {
                    if (BuildUtils.isDebugBuild()) {
                        throw IllegalStateException("Should not be in registration flow as RegisteredGuest")
                    } else {
                        sdkAuthRepository.signupRegistrationSubmit(email, fields)
                    }
                }
                null -> {
                    // No user agent is available yet
                    sdkAuthRepository.signupRegistrationSubmit(email, fields)
                }
            }

            withContext(mainDispatcher) {
                // The result's three components are the status, the fields that were sent and the
                // returned flow state. The sent fields supply the email and password for the
                // account-exists dialog.
                val (status, submittedFields, flowState) = result
                handleRegisterSubmitResponse(status, submittedFields, flowState)
            }
        }
    }

    fun shouldShowAccountTransfer(): Boolean {
        val shouldShow = sdkAuthRepository.shouldShowAccountTransfer()
        return shouldShow
    }

    /**
     * Success ends the whole auth flow. Failure shows the status with PROFILES_GATE as its
     * destination.
     */
    private fun handleRefreshProfilesResponse(status: Status) {
        if (status.isSucceeded()) {
            navigateEmit(Event.FinishWithSuccess)
        } else {
            navigateEmit(Event.ShowError(status, AuthFlow.PROFILES_GATE))
        }
    }

    /**
     * A server error in the flow state takes priority over the status. An ACCOUNT_ALREADY_EXISTS
     * reason, matched case-insensitively, offers a choice dialog prefilled with the submitted
     * credentials. Any other error shows a plain server error. Both error paths return after
     * clearing isSubmitting, and otherwise the mode dispatch in handleRegisterState decides.
     */
    private fun handleRegisterSubmitResponse(
        status: Status,
        fields: NGPSignupRegistrationInputFields,
        flowState: SignupFlowState?
    ) {
        savedStateHandle[KEY_STATE_FLOW_STATE] = gson.toJson(flowState)
        val error = flowState?.error
        if (error != null) {
            val display = error.alert
            if (error.reason.rawValue.equals("ACCOUNT_ALREADY_EXISTS", ignoreCase = true)) {
                navigateEmit(
                    Event.ShowServerErrorWithChoice(
                        title = display?.title?.locValue?.value,
                        message = display?.message?.locValue?.value,
                        errorCode = CommonStatus.NetworkError.getStatusCode().name,
                        dismissAction = display?.dismissAction?.label?.locValue?.value,
                        secondaryAction = display?.secondaryAction?.label?.locValue?.value,
                        emailToPass = fields.email.getOrNull(),
                        pwdToPass = fields.password.getOrNull(),
                        destination = AuthFlow.REGISTER(registerBackPressFlow)
                    )
                )
                isSubmitting.set(false)
                return
            }
            navigateEmit(
                Event.ShowServerError(
                    title = display?.title?.locValue?.value,
                    message = display?.message?.locValue?.value,
                    errorCode = display?.errorCode,
                    destination = AuthFlow.REGISTER(registerBackPressFlow)
                )
            )
            isSubmitting.set(false)
            return
        }
        handleRegisterState(status, flowState)
    }

    private fun handleResponse(status: Status, response: List<UserProfile>) {
        // Only an exact CommonStatus.ERROR shows an error. Other statuses that did not succeed
        // still post the list.
        if (CommonStatus.ERROR == status) {
            navigateEmit(Event.ShowError(status, AuthFlow.PROFILES_GATE))
            return
        }
        // Kids profiles are removed before posting. postValue hands the list to observers on the
        // main thread.
        val filteredResponse = response.filter { !it.isKidsProfile() }
        profiles.postValue(filteredResponse)
    }

    /**
     * Navigates according to the signup mode of the flow state, or shows an error when the
     * request failed.
     */
    private fun handleRegisterState(status: Status, flowState: SignupFlowState?) {
        // The modes are tested in a fixed order, and the first non-null one decides. For example,
        // a membership-active mode for a REGISTERED_GUEST goes to COPY_URL, and for any other user
        // type to PROFILES_GATE.
        savedStateHandle[KEY_STATE_FLOW_STATE] = gson.toJson(flowState)
        if (status.isSucceeded()) {
            val data = flowState?.mode?.modeFields
            if (data?.onNGPSignupRegistrationMode != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.REGISTER(registerBackPressFlow)))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.REGISTER(registerBackPressFlow)
            } else if (data?.onNGPSignupOrderConfirmMode != null) {
                // Order-confirm mode and unrecognized modes only log. No event is emitted and the
                // saved flow is not changed, though isSubmitting is still cleared below.
                Log.e(
                    "SdkAuthViewModel",
                    "handleRegisterResponse: onNGPSignupOrderConfirmMode not null, should never happen"
                )
            } else if (data?.onNGPSignupMembershipActiveMode != null) {
                if (userAgent?.getUserType() == UserType.REGISTERED_GUEST) {
                    navigateEmit(Event.NavigateTo(AuthFlow.COPY_URL))
                    savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.COPY_URL
                } else {
                    navigateEmit(Event.NavigateTo(AuthFlow.PROFILES_GATE))
                    savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.PROFILES_GATE
                }
            } else if (data?.onNGPSignupReturningAccountMode != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.ACCOUNT_FOUND))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.ACCOUNT_FOUND
            } else if (data?.onNGPSignupAccountConfirmMode != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.CONFIRM_TRIAL))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.CONFIRM_TRIAL
            } else if (data?.onNGPSignupCopyLinkMode != null) {
                navigateEmit(Event.NavigateTo(AuthFlow.COPY_URL))
                savedStateHandle[KEY_STATE_AUTH_FLOW] = AuthFlow.COPY_URL
            } else {
                Log.e(
                    "SdkAuthViewModel",
                    "handleRegisterResponse: ${flowState?.mode?.typename}, should never happen"
                )
            }
        } else {
            // A failed status ignores the mode and returns to REGISTER with the current back-press
            // setting.
            navigateEmit(Event.ShowError(status, AuthFlow.REGISTER(registerBackPressFlow)))
        }
        isSubmitting.set(false)
    }

    /**
     * Keys in the SavedStateHandle. The flow-state key holds Gson JSON of SignupFlowState, and the
     * auth-flow key holds the Parcelable AuthFlow, or null once the flow has finished or the user
     * signed out.
     */
    companion object {
        private const val KEY_STATE_FLOW_STATE = "KEY_STATE_FLOW_STATE"
        private const val KEY_STATE_AUTH_FLOW = "KEY_STATE_AUTH_FLOW"
    }
}
