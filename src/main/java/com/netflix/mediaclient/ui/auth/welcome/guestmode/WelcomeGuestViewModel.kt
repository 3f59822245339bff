/*
 * Drives the welcome-guest screen. fetchWelcomeGuestAssets fills welcomeGuestAssets, the UI sends
 * button presses to uiEventHandler, and results leave as navigation events or an error state.
 * Play-as-guest creates the account through the repository and finishes as guest on success;
 * sign-in only requests navigation. A factory builds the view model on a new SdkAuthRepository.
 */
package com.netflix.mediaclient.ui.auth.welcome.guestmode

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.mediaclient.ui.SingleLiveEvent
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.mediaclient.ui.auth.welcome.guestmode.model.WelcomeGuestAssets
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

sealed interface WelcomeGuestUiEvent : UiEvent {
    data object OnPlayAsGuestClicked : WelcomeGuestUiEvent
    data object OnSignInClicked : WelcomeGuestUiEvent
}

/** The welcome-guest screen: its texts from the login configuration; play creates a guest account, sign in goes to the login. */
class WelcomeGuestViewModel(private val repository: AuthRepository) : ViewModel() {
    sealed class Event {
        data object ShowSignIn : Event()
        data object FinishWithSuccessAsGuest : Event()
    }

    val navigateTo = SingleLiveEvent<Event>()
    val welcomeGuestAssets = MutableStateFlow<WelcomeGuestAssets?>(null)
    val inProgressCreatingGuest = MutableStateFlow(false)
    val showErrorState = MutableStateFlow(ShowError(false))
    /**
     * Besides the two welcome events, only CloseErrorDialog is handled; events of any other type
     * are ignored.
     */
    val uiEventHandler = UiEventHandler { event ->
        when (event) {
            WelcomeGuestUiEvent.OnPlayAsGuestClicked -> createGuest()
            WelcomeGuestUiEvent.OnSignInClicked -> { navigateTo.value = Event.ShowSignIn }
            is BaseUiEvent.CloseErrorDialog -> { showErrorState.value = ShowError(false) }
        }
    }

    fun fetchWelcomeGuestAssets(context: Context) {
        viewModelScope.launch {
            // A missing response or configuration leaves config null, so each text below falls
            // back to its bundled string; the logo URL always comes from the repository.
            val config = repository.fetchLoginConfig().response?.ngpLoginConfiguration
            welcomeGuestAssets.value = WelcomeGuestAssets(
                R.drawable.welcome_game_preview,
                config?.welcomeDescription?.value ?: context.getString(R.string.login_welcome_title),
                config?.startGuestMode?.label?.value ?: context.getString(R.string.welcome_guest_play),
                config?.signIn?.label?.value ?: context.getString(R.string.login_sign_in),
                repository.getLocalizedNetflixGamesLogo(),
            )
        }
    }

    private fun createGuest() {
        // Ignores taps while a creation is running. The flag is set before launching, so a second
        // tap before the coroutine starts already sees it.
        if (inProgressCreatingGuest.value) return
        inProgressCreatingGuest.value = true
        viewModelScope.launch {
            val result = repository.signupCreateGuestAccount()
            // The flag is cleared before the outcome is checked, after success and failure alike.
            inProgressCreatingGuest.value = false
            if (result.status.isSucceeded()) navigateTo.value = Event.FinishWithSuccessAsGuest
            else showErrorState.value = ShowError(true, result.status.getStatusCode().value)
        }
    }
}

class WelcomeGuestViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so this factory is valid only for WelcomeGuestViewModel requests.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WelcomeGuestViewModel(SdkAuthRepository()) as T
}
