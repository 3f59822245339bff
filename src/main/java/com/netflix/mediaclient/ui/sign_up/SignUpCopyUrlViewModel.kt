package com.netflix.mediaclient.ui.sign_up

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.util.UrlUtils
import com.netflix.nfgsdk.internal.api.StatusCode
import com.netflix.nfgsdk.internal.api.auth.AutoLoginTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.type.ANDROID_SIGNUP_VIA_SMS_OR_IN_APP_LINK
import com.netflix.nfgsdk.internal.graphql.data.type.Device
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes UI and business logic for copy link screen.
 */
internal class SignUpCopyUrlViewModel(
    app: Application,
    private val authRepository: AuthRepository,
    private val userAgent: UserAgent?,
    private val sdkConfigAgent: SdkConfigAgent?,
    copyLink: CopyLinkData?
) : AndroidViewModel(app) {

    private val _uiModel = MutableStateFlow(copyLink.toUiModel())
    private val _loading = MutableStateFlow(false)
    /**
     * No replay: a collector that subscribes later does not receive events emitted before it;
     * extraBufferCapacity = 1 lets tryEmit succeed while a collector is attached.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)

    internal val uiModel = _uiModel.asStateFlow()
    internal val loadingUiModel = _loading.asStateFlow()
    internal val _copyUrl = MutableStateFlow<String?>(null)
    val copyUrl = _copyUrl.asStateFlow()
    internal val events = _events.asSharedFlow()

    init {
        if (copyLink == null) {
            _loading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val resp = authRepository.signupRegisteredGuest2Member()
                val copyLinkMode = resp.flowState?.mode?.modeFields?.onNGPSignupCopyLinkMode
                // The UI model is written on the main thread after the IO request.
                withContext(Dispatchers.Main) {
                    _uiModel.value = copyLinkMode.toData().toUiModel()
                    _loading.value = false
                }
            }
        }

        // Periodically refreshes the token while the scope is active.
        viewModelScope.launch {
            // The first fetch runs at once; the loop ends when viewModelScope is cancelled as the
            // view model is cleared.
            while (isActive) {
                fetchToken()
                Log.d("nf_copy_url", "Refreshed token")
                delay(TOKEN_REFRESH_DELAY_MS)
            }
        }
    }

    private fun computeUrl(token: String): String =
        UrlUtils.buildUrl(UrlUtils.getBaseUrl(getApplication<Application>()), token, appendParams = false)

    private suspend fun createAutoLoginToken(userAgent: UserAgent?): AutoLoginTokenRequest.Result {
        if (userAgent == null) {
            // Without a user agent no request is made; the null token leaves copyUrl null.
            return AutoLoginTokenRequest.Result(StatusCode.Unknown, null)
        }
        return AutoLoginTokenRequest(userAgent, ANDROID_SIGNUP_VIA_SMS_OR_IN_APP_LINK).execute()
    }

    private suspend fun fetchToken() {
        withContext(Dispatchers.IO) {
            val result = createAutoLoginToken(userAgent)
            // A request without a token clears the previous URL instead of keeping it, so copyUrl
            // can turn null again between refreshes.
            _copyUrl.value = result.token?.let { computeUrl(it) }
        }
    }

    /**
     * Checks whether user can copy link or not (depending on the device).
     */
    val canCopyUrl: Boolean
        get() = sdkConfigAgent?.getDeviceOptInType() == Device.COPY ||
            canFollowLinks

    /**
     * Checks whether user can follow link or not (depending on the device).
     */
    val canFollowLinks: Boolean
        get() = sdkConfigAgent?.getDeviceOptInType() == Device.WEBVIEW

    /**
     * Returns whether user is on free trial
     */
    val isFreeTrial: Boolean
        get() = sdkConfigAgent?.getGameTrialStatus() == NGP_GameTrialStatus.ACTIVE

    /**
     * Returns whether user have been upgraded to member or not.
     */
    val isMember: Boolean
        get() = UserType.isMember(userAgent?.getUserType())

    /**
     * Emits event for completing flow / showing app home UI
     */
    fun onDoItLaterClick() {
        _events.tryEmit(Event.DoItLaterClick)
    }

    /**
     * Emits event for opening link
     */
    fun onLinkClicked() {
        // Nothing is emitted on devices that cannot follow links, or before a URL exists.
        if (!canFollowLinks) return
        val link = copyUrl.value ?: return
        _events.tryEmit(Event.OpenLink(link))
    }

    /**
     * Emits event for signing out
     */
    fun onSignOutClick() {
        _events.tryEmit(Event.SignOutClick)
    }

    /**
     * Refreshes profiles and checks whether user has been upgraded to member.
     * If upgrade has happened emits event for opening app (completing flow)
     */
    suspend fun refreshProfile() {
        val allProfiles = withContext(Dispatchers.IO) {
            userAgent?.refreshProfiles(false)
        }
        // Membership comes from the freshly refreshed profiles, not from userAgent.getUserType(),
        // which may not reflect the upgrade yet.
        val isMember = UserType.isMember(allProfiles?.takeIf { it.status.isSucceeded() }?.let { userAgent?.getUserType() })

        // user has been upgraded to member.
        if (isMember) {
            // Uses the suspending emit, unlike the click handlers, which use tryEmit.
            withContext(Dispatchers.Main) {
                _events.emit(Event.MemberRegistered)
            }
        }
    }

}
