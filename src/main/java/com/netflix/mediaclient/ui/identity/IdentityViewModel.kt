/*
 * Drives a screen where a player picks a public handle: it loads the current profile and its
 * handle limits, checks whether a typed handle is available, submits it, and offers suggested
 * handles. Each network action runs in viewModelScope as a job held in a field, and starting a new
 * action of the same kind cancels the previous one. Results reach the UI as Event values on
 * uiEvents only if their job is still active. Availability checks and submissions are each wrapped
 * in a logging session whose id and event sit in fields; the session starts just before the
 * repository call, ends with its result, and is cancelled when superseded or when the model is
 * cleared.
 */
package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.InputKind
import com.netflix.cl.model.ProfileSettings
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.session.ValidateInputRejected
import com.netflix.cl.model.event.session.action.ActionFailed
import com.netflix.cl.model.event.session.action.EditProfile
import com.netflix.cl.model.event.session.action.ValidateInput
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.getMetric
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.putMetric

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

/**
 * Until fetchProfilesList delivers a profile, the validation fields at the bottom keep their
 * default values.
 */
class IdentityViewModel(
    private val repository: IdentityRepository
) : ViewModel() {

    companion object {
        const val MIN_LENGTH = 3
        const val MAX_LENGTH = 16

        /**
         * Default pattern: 3 to 16 characters, each a Latin-script letter or a digit. Its bounds
         * match MIN_LENGTH and MAX_LENGTH.
         */
        const val FALLBACK_REGEX = "^[\\p{script=latin}0-9]{3,16}$"

        const val TAG = "nf_IdentityViewModel_TAG"
    }

    /**
     * Each job field keeps its running coroutine so that the next request of that kind can cancel
     * it first.
     */
    private var availabilityJob: Job? = null
    private var setHandleJob: Job? = null
    private var suggestJob: Job? = null
    private var tooltipJob: Job? = null

    /**
     * One-shot outcomes sent to the UI through uiEvents. A null status in a result event is passed
     * on exactly as the repository returned it.
     */
    sealed class Event {
        object Loading : Event()
        object Error : Event()

        data class HandleAvailabilityResult(
            val handle: String,
            val status: CheckHandleAvailabilityRequest.Result?
        ) : Event()

        data class SetHandleResult(
            val handle: String,
            val status: SetHandleRequest.Result?
        ) : Event()

        object Finish : Event()
    }

    private val uiEventsData = MutableLiveData<Event>()
    val uiEvents: LiveData<Event> = uiEventsData

    /**
     * DISABLED is set while a suggestion request runs. ENABLED is set once any wait after a result
     * has passed. NOT_AVAILABLE is the starting value and is also set when a prefetched suggestion
     * fails.
     */
    enum class SuggestHandleState {
        ENABLED,
        DISABLED,
        NOT_AVAILABLE
    }

    enum class HandleCheckError {
        NOT_AVAILABLE,
        INVALID_CHAR,
        MAX_COUNT_EXCEEDED,
        TOO_SHORT_COUNT,
        HIDE_ERROR
    }

    private val profileData = MutableLiveData<UserProfile>()
    val profile: LiveData<UserProfile> = profileData

    private val suggestStateData = MutableLiveData(SuggestHandleState.NOT_AVAILABLE)
    val suggestHandleState: LiveData<SuggestHandleState> = suggestStateData

    fun fetchProfilesList() {
        // The callback's profile list is ignored; only the status and the current profile are
        // used.
        repository.getProfilesList { status, profiles, profile -> handleResponse(status, profiles, profile) }
    }

    /**
     * Applies the handle configuration of the current profile, falling back
     * to the default limits and pattern where it has none.
     */
    private fun handleResponse(status: Status?, profiles: List<UserProfile>?, profile: UserProfile?) {
        // An ERROR status emits Event.Error and leaves the limits and the profile unchanged.
        if (CommonStatus.ERROR == status) {
            uiEventsData.value = Event.Error
            return
        }
        if (profile != null) {
            val handleConfiguration = profile.getHandleConfiguration()
            // Each limit falls back on its own, so a configuration that gives only a max length
            // still gets MIN_LENGTH.
            minLength = handleConfiguration?.getMinLength() ?: MIN_LENGTH
            maxLength = handleConfiguration?.getMaxLength() ?: MAX_LENGTH
            // If the pattern fails to compile, the error is logged and regex keeps its previous
            // value. minLength and maxLength have already been updated by then.
            try {
                regex = Regex(handleConfiguration?.getPattern() ?: FALLBACK_REGEX)
            } catch (e: Exception) {
                Log.error(TAG, "Exception compiling the regex pattern ${handleConfiguration?.getPattern()}")
            }
            // A null profile with a non-error status changes nothing.
            profileData.value = profile
        }
    }

    /**
     * The delay before showing the suggest handle tooltip
     */
    private val tooltipDelay = 3.seconds

    /**
     * If we should show the suggest handle tooltip
     */
    private val showTooltip = MutableLiveData(false)
    val showSuggestHandleTooltip: LiveData<Boolean> = showTooltip

    /**
     * Need to specify defaultValue, otherwise it's
     * never instantiated until it's set
     * and is null
     */
    private val suggestedHandleData = MutableLiveData("")
    val suggestedHandle: LiveData<String> = suggestedHandleData

    private var validateInputSessionId: Long? = null
    private var validateInput: ValidateInput? = null

    /**
     * Builds an AlertFields with only the error code argument set and every other argument null.
     */
    fun createAlertFieldsWithErrorCodeForCL(errorCode: String): AlertFields =
        AlertFields(null, null, errorCode, null, null)

    private var editProfileSessionId: Long? = null
    private var editProfile: EditProfile? = null

    /**
     * Closes the edit-profile session if one is open. Cancelled takes precedence over any result,
     * an Ok status ends the session normally, and anything else ends it with ActionFailed carrying
     * the result's error code, which may be null. Both fields are cleared whenever a session was
     * open.
     */
    private fun endEditProfileCLSession(
        result: SetHandleRequest.Result?,
        cancelled: Boolean
    ) {
        if (editProfileSessionId != null) {
            if (cancelled) {
                Logger.cancelSession(editProfileSessionId)
                Log.debug(TAG, "endEditProfileCLSession: cancelled")
            } else if (result?.status == getMetric.Ok) {
                Logger.endSession(editProfileSessionId)
                Log.debug(TAG, "endEditProfileCLSession: OK")
            } else {
                editProfile?.let {
                    val status = result?.error?.errorCode
                    Logger.endSession(
                        ActionFailed(
                            it,
                            status
                        )
                    )
                    Log.debug(TAG, "endEditProfileCLSession: action failed $status")
                }
            }
            editProfileSessionId = null
            editProfile = null
        }
    }

    private fun showSuggestHandleTooltipIfNeeded() {
        // Cancelling first makes repeated enable calls restart the 3-second wait instead of
        // stacking several tooltips.
        tooltipJob?.cancel()

        if (repository.shouldShowSuggestHandleTooltip()) {
            tooltipJob = viewModelScope.launch {
                delay(tooltipDelay)

                showTooltip.value = true

                // The repository is told the tooltip was shown only after the delay completes, so
                // a wait that gets cancelled records nothing.
                repository.suggestHandleTooltipShown()
            }
        }
    }

    /**
     * Marks any open validate-input session as cancelled, then cancels the pending check so that
     * no HandleAvailabilityResult is emitted for it.
     */
    fun cancelHandleAvailabilityCheck() {
        endValidateInputCLSession(cancelled = true)
        availabilityJob?.cancel()
    }

    fun cancelSuggestHandleJob() {
        suggestJob?.cancel()
    }

    private var followUpJob: Job? = null

    /**
     * Debounces typing: each call cancels the previous check and waits 300 ms before opening a
     * logging session and asking the repository. For example, typing "abc" within 300 ms sends one
     * check, for "abc", rather than three.
     */
    fun checkHandleAvailability(handle: String) {
        cancelHandleAvailabilityCheck()

        availabilityJob = viewModelScope.launch {
            delay(300)
            startValidateInputCLSession()
            val status = repository.checkHandleAvailability(handle)
            endValidateInputCLSession(status)
            // isActive stops a result from being posted after a newer call has cancelled this job.
            if (isActive) {
                uiEventsData.value = Event.HandleAvailabilityResult(handle, status)
            }
        }
    }

    /**
     * Besides enabling the control, this call may start the delayed tooltip.
     */
    fun enableSuggestHandle() {
        suggestStateData.value = SuggestHandleState.ENABLED

        // Show tooltip
        showSuggestHandleTooltipIfNeeded()
    }

    /**
     * Cancelled logs a cancel, and an Ok result ends the session normally. Any other result,
     * including null, ends it as ValidateInputRejected with the alert's error code, or with the
     * PUBLIC_HANDLE_UNAVAILABLE_ERROR code as text when there is none. The fields are cleared even
     * when no session was open.
     */
    fun endValidateInputCLSession(result: CheckHandleAvailabilityRequest.Result? = null, cancelled: Boolean = false) {
        if (validateInputSessionId != null) {
            if (cancelled) {
                Logger.cancelSession(validateInputSessionId)
                Log.debug(TAG, "endValidateInputCLSession: cancelled")
            } else {
                if (result?.status == getMetric.Ok) {
                    Logger.endSession(validateInputSessionId)
                    Log.debug(TAG, "endValidateInputCLSession: OK")
                } else  {
                    validateInput?.let {
                        val status =
                            result?.alert?.errorCode
                                ?: StatusCode.PUBLIC_HANDLE_UNAVAILABLE_ERROR.value.toString()
                        Logger.endSession(
                            ValidateInputRejected(
                                it,
                                status
                            )
                        )
                        Log.debug(TAG, "endValidateInputCLSession: rejected $status")
                    }
                }
            }
        }
        validateInputSessionId = null
        validateInput = null
    }

    /**
     * Any session still open when the model is destroyed is logged as cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        endValidateInputCLSession(cancelled = true)
        endEditProfileCLSession(null, true)
    }

    /**
     * Follows the same pattern as checkHandleAvailability: the open edit session and the previous
     * submit job are cancelled, and after 300 ms a new session is opened around
     * repository.setHandle.
     */
    fun setHandle(handle: String, isCreate: Boolean) {
        endEditProfileCLSession(null, true)

        setHandleJob?.cancel()
        setHandleJob = viewModelScope.launch {
            delay(300)
            // If profile has no value yet, no session starts and the end call below does nothing.
            startEditProfileCLSession(handle, isCreate)
            val status = repository.setHandle(handle)
            endEditProfileCLSession(status, false)
            if (isActive) {
                uiEventsData.value = Event.SetHandleResult(handle, status)
            }
        }
    }

    /**
     * A session that is already open is cancelled first, so at most one validate-input session id
     * is ever held.
     */
    fun startValidateInputCLSession() {
        if (validateInputSessionId != null) {
            endValidateInputCLSession(cancelled = true)
        }
        val validateInput = ValidateInput(null, InputKind.publicHandle, null, null, null)
        this.validateInput = validateInput
        validateInputSessionId = Logger.startSession(validateInput)
        Log.debug(TAG, "startValidateInputCLSession $validateInputSessionId")
    }

    private fun startEditProfileCLSession(
        handle: String,
        isCreate: Boolean
    ) {
        if (editProfileSessionId != null) {
            endEditProfileCLSession(null, true)
        }
        // The session needs the profile guid, so without a loaded profile nothing is started.
        profile.value?.let { profile ->
            val editProfile = EditProfile(
                AppView.submitButton,
                profile.getProfileGuid(),
                if (isCreate) AppView.createPublicHandle else AppView.editPublicHandle,
                ProfileSettings(null, null, handle, null, null, null, null, null),
                null,
                null
            )
            this.editProfile = editProfile
            editProfileSessionId = Logger.startSession(editProfile)
            Log.debug(TAG, "startEditProfileCLSession: $editProfileSessionId")
        }
    }

    /**
     * userInitiated decides between using a prefetched suggestion and fetching a new one after
     * logging the button selection. Either way, the control is DISABLED while the request runs.
     */
    fun suggestHandle(
        userInitiated: Boolean,
        isCreate: Boolean
    ) {
        cancelSuggestHandleJob()

        // A user tap counts as having seen the tooltip: its pending timer is cancelled and the
        // repository records it as shown.
        if (userInitiated) {
            tooltipJob?.cancel()
            repository.suggestHandleTooltipShown()
        }

        suggestJob = viewModelScope.launch {
            suggestStateData.value = SuggestHandleState.DISABLED

            val result = if (!userInitiated) {
                Log.debug(TAG,"use prefetched suggested handle")
                repository.usePrefetchedSuggestedHandle()
            } else {
                Log.debug(TAG,"user initiated suggest handle")
                Logger.logEvent(
                    Selected(
                        AppView.requestAutoGenHandleButton,
                        if (isCreate) AppView.createPublicHandle else AppView.editPublicHandle,
                        CommandValue.RefreshCommand,
                        null
                    )
                )
                repository.fetchSuggestedHandle()
            }

            // Only change the UI if not canceled
            if (isActive) {
                when (result.status) {
                    // On success the handle is published at once, while a separate job waits
                    // retryAfterSeconds before re-enabling the control. A null handle is published
                    // as an empty string.
                    putMetric.Ok -> {
                        Log.debug(TAG,"suggest handle success with handle: ${result.handle}")

                        followUpJob = viewModelScope.launch {
                            onSuggestHandleSuccess(userInitiated, result, this@IdentityViewModel)
                        }

                        suggestedHandleData.value = result.handle ?: ""
                    }
                    // Failures are handled by trigger. A user request re-enables the control
                    // immediately so the player can retry, while a failed prefetch switches the
                    // control to NOT_AVAILABLE.
                    putMetric.Unknown,
                    putMetric.NetworkError,
                    putMetric.ServerInternalError,
                    putMetric.NoMoreSuggestHandlesError,
                    putMetric.ThrottledError -> {
                        Log.debug(TAG,"suggest handle failed, with status: ${result.status}")

                        if (userInitiated) {
                            Log.debug(TAG,"user initiated suggest handle failed, with status: ${result.status}")

                            followUpJob = viewModelScope.launch {
                                onUserSuggestHandleFailure(this@IdentityViewModel)
                            }
                        } else {
                            Log.debug(TAG,"initial suggest handle failed, with status: ${result.status}")
                            suggestStateData.value = SuggestHandleState.NOT_AVAILABLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the flag once the UI has displayed the tooltip, so observers are not told to show it
     * again.
     */
    fun suggestHandleTooltipShown() {
        showTooltip.value = false
    }

    /**
     * Restores the handle text shown in the edit text field
     */
    fun updateEditTextFieldForStateRestore(handleText: String) {
        // Writes into the same LiveData that carries suggestions, so the restored text reaches
        // observers of suggestedHandle.
        suggestedHandleData.value = handleText
    }

    /**
     * Public validation settings that start at the defaults and are overwritten by handleResponse
     * when a profile arrives.
     */
    var regex = Regex(FALLBACK_REGEX)
    var minLength = MIN_LENGTH
    var maxLength = MAX_LENGTH
}

/** A served suggestion re-enables the suggest control once the server's wait, if any, has passed. */
internal suspend fun onSuggestHandleSuccess(userInitiated: Boolean, result: com.netflix.nfgsdk.internal.playeridentity.network.AutoHandleRequest.Result, vm: IdentityViewModel) {
    // With retryAfterSeconds of 0 the control is re-enabled at once; with 5 it stays DISABLED for
    // five seconds after the suggestion appears.
    delay(result.retryAfterSeconds.seconds)
    vm.enableSuggestHandle()
}

/** A suggestion the player asked for failed: the control comes back so they may ask again. */
internal fun onUserSuggestHandleFailure(vm: IdentityViewModel) = vm.enableSuggestHandle()
