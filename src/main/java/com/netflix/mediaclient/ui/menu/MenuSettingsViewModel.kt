/*
 * Drives the in-game menu screen: it loads the profile list, user type, achievement count, social
 * data, game logo and "about" details, and exposes them to the UI as StateFlow and LiveData. It
 * also turns UI clicks into one-shot navigation events. Repository calls run on ioDispatcher, and
 * results that touch LiveData or the current profile are handed back on mainDispatcher. Assigning
 * a non-null currentProfile, which fetchProfilesList does, starts the social, achievement and
 * user-type fetches. invitesCount and availableFriendsCount follow currentProfileState, so they
 * restart whenever the profile changes.
 */
package com.netflix.mediaclient.ui.menu

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.provider.AchievementsRepoProvider
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.games.social.ui.SocialRepo
import com.netflix.games.social.ui.models.OnlineVisibilitySetting
import com.netflix.games.social.ui.models.OnlineVisibilitySettingWrapper
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.ui.SingleLiveEvent
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.menu.menu2.MenuUiEvent
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * Both dispatchers are constructor parameters that default to Dispatchers.IO and Dispatchers.Main,
 * so callers can supply others.
 */
class MenuSettingsViewModel(
    private val menuRepository: MenuRepository,
    private val authRepo: AuthRepository,
    private val achievementsRepo: AchievementsRepo,
    private val socialRepo: SocialRepo,
    application: Application,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : AndroidViewModel(application) {

    private val appContext: Application = application

    /**
     * One-shot messages to the hosting screen, all delivered through navigateTo; only
     * ShowLogoutError carries data, namely the failing status and an optional message from the
     * repository.
     */
    sealed class Event {
        object OpenAccountSetting : Event()
        object OpenProfileSelector : Event()
        object Loading : Event()
        object Close : Event()
        data class ShowLogoutError(val status: Status, val message: String?) : Event()
        object ShowRefreshProfilesError : Event()
        object OpenAchievements : Event()
        object OpenHelp : Event()
        object OpenFriends : Event()
        object OpenUpsellSignUp : Event()
        object OpenUpsellSignIn : Event()
        object OpenUpsellRegister : Event()
        object OpenOnlineVisibility : Event()
        object OpenBlockedPlayers : Event()
        object OpenCommunityGuidelines : Event()
        object OpenGameHandle : Event()
        object OpenLicense : Event()
        object SignOut : Event()
    }

    private val _currentProfile = MutableStateFlow<UserProfile?>(null)
    val currentProfileState: StateFlow<UserProfile?> = _currentProfile.asStateFlow()
    /**
     * Every non-null assignment starts a new round of fetches, even when the profile is unchanged;
     * assigning null only clears the flow and fetches nothing.
     */
    var currentProfile: UserProfile?
        get() = _currentProfile.value
        set(value) {
            _currentProfile.value = value
            if (value == null)
                return

            if (SocialUtil.isFeatureEnabled()) {
                fetchOnlineVisibilitySetting()
                fetchSocials()
            }

            if (AchievementsRepoProvider.isEnabled()) {
                fetchAchievementCount()
            }
            fetchUserType()
        }

    /**
     * Plain copy of the flags kept next to the state flow below; fetchSocials writes both
     * together, and both start from the flags read at construction.
     */
    private var socialFeatureFlags = SocialUtil.featureFlags()
    private val _socialFeatureFlags = MutableStateFlow(SocialUtil.featureFlags())
    val socialFeatureFlagsState: StateFlow<SocialFeatureFlags> = _socialFeatureFlags.asStateFlow()

    /**
     * Built lazily on first access. transformLatest drops the previous profile's invites flow when
     * the profile changes, and a null profile yields 0. WhileSubscribed(5000) keeps the upstream
     * alive for five seconds after the last collector leaves, and 0 is the value until the first
     * emission.
     */
    val invitesCount: StateFlow<Int> by lazy { buildInvitesCount() }

    private fun buildInvitesCount(): StateFlow<Int> =
        currentProfileState.transformLatest { profile ->
            profile ?: return@transformLatest emit(0)
            emitAll(socialRepo.getInvitesFlow(profile))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Works exactly like invitesCount, but with the repository's available-friends flow.
     */
    val availableFriendsCount: StateFlow<Int> by lazy { buildAvailableFriendsCount() }

    private fun buildAvailableFriendsCount(): StateFlow<Int> =
        currentProfileState.transformLatest { profile ->
            profile ?: return@transformLatest emit(0)
            emitAll(socialRepo.getAvailableFriendsFlow(profile))
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Holds only non-kids profiles; fetchProfilesList filters them before posting.
     */
    private val _profiles = MutableLiveData<List<UserProfile>>()
    val profiles: LiveData<List<UserProfile>> = _profiles
    /**
     * postValue may be called from any thread, so the IO coroutines and UI callbacks below can all
     * emit through it.
     */
    val navigateTo: SingleLiveEvent<Event> = SingleLiveEvent()
    private val _aboutGame = MutableLiveData<MenuAboutGame>()
    val aboutGame: LiveData<MenuAboutGame> = _aboutGame
    private val _achievementCount = MutableLiveData<AchievementCount>()
    val achievementCount: LiveData<AchievementCount> = _achievementCount

    /**
     * Starts true and becomes false only when fetchProfilesList gets a non-error result; tryEmit
     * on a MutableStateFlow never fails, so its result is ignored.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    fun setLoadingForCompose(loading: Boolean) {
        _isLoading.tryEmit(loading)
    }

    /**
     * Assumed connected until onNetworkChange reports otherwise.
     */
    private val _hasNetwork = MutableStateFlow(true)
    val hasNetwork: StateFlow<Boolean> = _hasNetwork

    private val _onlineVisibilitySettingState = MutableStateFlow<OnlineVisibilitySettingWrapper?>(null)
    val onlineVisibilitySettingState: StateFlow<OnlineVisibilitySettingWrapper?> =
        _onlineVisibilitySettingState.asStateFlow()

    /**
     * Last logo URL saved by fetchGameLogo under the same preference key, so a new instance shows
     * it before any fetch; it is an empty string when nothing has been saved.
     */
    private val defaultGamesLogoUrl =
        PreferenceUtils.getString(application, "netflixGameLogoUrlForDiscoveryMenu", "").orEmpty()
    private val _gamesLogo = MutableStateFlow(defaultGamesLogoUrl)
    val gamesLogo: StateFlow<String> = _gamesLogo.asStateFlow()

    private val _accountUpgradeConfig = MutableLiveData<NgpAccountUpgradeMutation.Data>()
    val accountUpgradeConfig: LiveData<NgpAccountUpgradeMutation.Data> = _accountUpgradeConfig

    private val _userType = MutableStateFlow<UserType?>(null)
    val userType: StateFlow<UserType?> = _userType.asStateFlow()

    /**
     * Routes Compose events to the same methods the rest of the UI calls. BackToGame and
     * NavigationBack both close the menu, RetryConnectivity and CloseErrorDialog are ignored, and
     * so is any event that is neither a MenuUiEvent nor a BaseUiEvent.
     */
    val uiEventHandler: UiEventHandler = UiEventHandler { uiEvent ->
        when (uiEvent) {
            is MenuUiEvent -> when (uiEvent) {
                MenuUiEvent.MenuItemAchievementsClicked -> onAchievements()
                MenuUiEvent.MenuItemFriendsClicked -> openFriends()
                MenuUiEvent.OpenAccountSettings -> openAccountSetting()
                MenuUiEvent.OpenBlockedPlayers -> openBlockedPlayers()
                MenuUiEvent.OpenCommunityGuidelines -> openCommunityGuidelines()
                MenuUiEvent.OpenGameHandle -> openGameHandle()
                MenuUiEvent.OpenHelp -> openHelp()
                MenuUiEvent.OpenOnlineVisibility -> openOnlineVisibility()
                MenuUiEvent.OpenProfileSelector -> openProfileSelector()
                MenuUiEvent.SignOut -> openSignOut()
                MenuUiEvent.OpenLicense -> openLicenseScreen()
            }

            is BaseUiEvent -> when (uiEvent) {
                BaseUiEvent.BackToGame -> navigateTo.postValue(Event.Close)
                BaseUiEvent.NavigationBack -> navigateTo.postValue(Event.Close)
                BaseUiEvent.RetryConnectivity -> Unit
                is BaseUiEvent.CloseErrorDialog -> Unit
            }

            else -> {}
        }
    }

    fun allowSignUp(): Boolean =
        menuRepository.isSignUpEnabled()

    fun allowUpsellToRegisteredGuest(): Boolean =
        menuRepository.isRegisteredGuestModeEnabled()

    /**
     * A null or blank URL leaves both the stored preference and the current logo untouched; a
     * valid one is persisted first and then published.
     */
    fun fetchGameLogo() {
        viewModelScope.launch(ioDispatcher) {
            val logoUrl = menuRepository.getLocalizedNetflixGamesLogo()
            if (!logoUrl.isNullOrBlank()) {
                PreferenceUtils.putString(appContext, "netflixGameLogoUrlForDiscoveryMenu", logoUrl)
                _gamesLogo.update { logoUrl }
            }
        }
    }

    /**
     * Publishes the locally known versions straight away with an empty esn. It then fetches the
     * esn on IO and republishes the same values with the esn filled in. If that fetch throws,
     * exceptionHandler swallows the error and the first value stays.
     */
    fun fetchAboutGameInfo(context: Context) {
        val userGameVersion = menuRepository.getNgpUserVersion()
        val gameAppVersion = menuRepository.getGameAppVersion(context)
        val gameAppBuild = menuRepository.getGameAppBuildVersion(context)
        val onBoardingVersion = menuRepository.getMessagingOnboardingInfo(context)
        _aboutGame.postValue(
            MenuAboutGame(
                esn = "",
                sdkVersion = userGameVersion,
                messagingOnboardingInfo = onBoardingVersion,
                gameVersion = gameAppVersion,
                gameBuildVersion = gameAppBuild,
            ),
        )
        viewModelScope.launch(ioDispatcher + exceptionHandler) {
            val esn = menuRepository.getEsn()
            withContext(mainDispatcher) {
                _aboutGame.value = MenuAboutGame(
                    esn = esn,
                    sdkVersion = userGameVersion,
                    messagingOnboardingInfo = onBoardingVersion,
                    gameVersion = gameAppVersion,
                    gameBuildVersion = gameAppBuild,
                )
            }
        }
    }

    /**
     * Only a succeeded status with a non-null response updates the LiveData; any failure keeps
     * whatever value it already had.
     */
    fun fetchAccountUpgradeConfig() {
        viewModelScope.launch(ioDispatcher) {
            val result = menuRepository.fetchAccountUpgradeConfig()
            withContext(mainDispatcher) {
                if (result.status.isSucceeded() && result.response != null) {
                    _accountUpgradeConfig.value = result.response
                }
            }
        }
    }

    /**
     * Each call launches a collector that posts every count the repository emits until
     * viewModelScope is cancelled.
     */
    fun fetchAchievementCount() {
        viewModelScope.launch(ioDispatcher) {
            achievementsRepo.getAchievementCount().collect {
                _achievementCount.postValue(it)
            }
        }
    }

    fun onAchievements() {
        navigateTo.postValue(Event.OpenAchievements)
    }

    /**
     * The refresh runs on IO, so Loading is usually posted before it finishes; the result arrives
     * later as new profiles or ShowRefreshProfilesError.
     */
    fun refreshProfilesList() {
        refreshProfilesListAsync()
        navigateTo.postValue(Event.Loading)
    }

    fun openAccountSetting() {
        navigateTo.postValue(Event.OpenAccountSetting)
    }

    fun openProfileSelector() {
        navigateTo.postValue(Event.OpenProfileSelector)
    }

    fun onContinueToPlay() {
        navigateTo.postValue(Event.Close)
    }

    fun openSignOut() {
        navigateTo.postValue(Event.SignOut)
    }

    /**
     * Lets the repository release its resources once this ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        menuRepository.clear()
    }

    /**
     * On success it chains into fetchProfilesList, which then sets currentProfile and triggers the
     * dependent fetches.
     */
    fun refreshProfilesListAsync() {
        viewModelScope.launch(ioDispatcher) {
            val status = menuRepository.refreshProfiles()
            withContext(mainDispatcher) {
                if (status.isSucceeded()) {
                    fetchProfilesList()
                } else {
                    navigateTo.postValue(Event.ShowRefreshProfilesError)
                }
            }
        }
    }

    /**
     * Going offline only updates hasNetwork. Coming back online repeats the fetches done by the
     * currentProfile setter and also refreshes profiles, so a successful refresh runs those
     * fetches a second time through fetchProfilesList.
     */
    fun onNetworkChange(context: Context) {
        val hasNetwork = ConnectivityUtils.isConnected(context)
        _hasNetwork.tryEmit(hasNetwork)
        if (hasNetwork) {
            refreshProfilesListAsync()
            if (SocialUtil.isFeatureEnabled()) {
                fetchOnlineVisibilitySetting()
                fetchSocials()
            }
            if (AchievementsRepoProvider.isEnabled()) {
                fetchAchievementCount()
            }
            fetchUserType()
        }
    }

    /**
     * Publishes whatever the auth repository returns, including null.
     */
    fun fetchUserType() {
        viewModelScope.launch(ioDispatcher) {
            authRepo.getUserType().also { type -> _userType.update { type } }
        }
    }

    fun fetchOnlineVisibilitySetting() {
        viewModelScope.launch(ioDispatcher) {
            // Show the locally known setting first, then replace it with the fetched one.
            _onlineVisibilitySettingState.value = socialRepo.onlineVisibility.toOnlineVisibilityWrapper()
            _onlineVisibilitySettingState.value = socialRepo.fetchOnlineVisibility().data.toOnlineVisibilityWrapper()
        }
    }

    /**
     * ONLY_FRIENDS carries the current game title, which is why this is suspend; ONLY_YOU has no
     * payload, and null or any other setting maps to null.
     */
    private suspend fun OnlineVisibilitySetting?.toOnlineVisibilityWrapper(): OnlineVisibilitySettingWrapper? =
        when (this) {
            OnlineVisibilitySetting.ONLY_FRIENDS -> OnlineVisibilitySettingWrapper.OnlyFriends(
                menuRepository.getCurrentGameTitle(),
            )

            OnlineVisibilitySetting.ONLY_YOU -> OnlineVisibilitySettingWrapper.OnlyYou
            else -> null
        }

    /**
     * An ERROR status closes the menu and leaves the profile, list and loading flag unchanged.
     * Otherwise the current profile is assigned on the main dispatcher, kids profiles are filtered
     * out of the list, and loading ends.
     */
    fun fetchProfilesList() {
        viewModelScope.launch(ioDispatcher) {
            val result = menuRepository.getProfilesList()
            withContext(mainDispatcher) {
                if (CommonStatus.ERROR == result.status) {
                    navigateTo.postValue(Event.Close)
                    return@withContext
                }
                currentProfile = result.currentProfile
                _profiles.postValue(result.profiles.filter { !it.isKidsProfile })
                _isLoading.tryEmit(false)
            }
        }
    }

    /**
     * Checks the feature again on IO because it is public and may be called directly. Connected
     * friends are refreshed before incoming invites, and only then are the flags read again and
     * stored in both copies.
     */
    fun fetchSocials() {
        viewModelScope.launch(ioDispatcher) {
            if (!SocialUtil.isFeatureEnabled()) return@launch

            socialRepo.friends.refreshConnected()
            socialRepo.invites.refreshIncomingInvites()
            _socialFeatureFlags.value = SocialUtil.featureFlags()
                .also { socialFeatureFlags = it }
        }
    }

    /**
     * Success posts nothing here; a failure posts ShowLogoutError with the status and the
     * repository's message for it.
     */
    fun logout() {
        viewModelScope.launch(ioDispatcher) {
            val status = menuRepository.logout()
            withContext(mainDispatcher) {
                if (!status.isSucceeded()) {
                    navigateTo.postValue(Event.ShowLogoutError(status, menuRepository.getErrorMessage(status)))
                }
            }
        }
    }

    fun openFriends() {
        navigateTo.postValue(Event.OpenFriends)
    }

    /**
     * Same as the other open* methods: posting from any thread is allowed, and the host decides
     * what the event opens.
     */
    fun openHelp(): Unit =
        navigateTo.postValue(Event.OpenHelp)

    fun openLicenseScreen(): Unit =
        navigateTo.postValue(Event.OpenLicense)

    /**
     * The three upsell events differ only in the screen the host opens; none of them is reachable
     * from uiEventHandler.
     */
    fun openUpsellSignUp() {
        navigateTo.postValue(Event.OpenUpsellSignUp)
    }

    fun openUpsellSignIn() {
        navigateTo.postValue(Event.OpenUpsellSignIn)
    }

    fun openUpsellRegister() {
        navigateTo.postValue(Event.OpenUpsellRegister)
    }

    fun openOnlineVisibility() {
        navigateTo.postValue(Event.OpenOnlineVisibility)
    }

    fun openBlockedPlayers() {
        navigateTo.postValue(Event.OpenBlockedPlayers)
    }

    /**
     * Deliberately ignores every exception from the coroutines it is attached to, which here is
     * only the esn lookup in fetchAboutGameInfo.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun openCommunityGuidelines() {
        navigateTo.postValue(Event.OpenCommunityGuidelines)
    }

    fun openGameHandle() {
        navigateTo.postValue(Event.OpenGameHandle)
    }

    /**
     * Cold flow: each collection fetches the URL again on ioDispatcher and emits exactly once.
     */
    fun getHelpUrl(): Flow<String> = flow {
        val url = withContext(ioDispatcher) {
            menuRepository.getHelpUrl(appContext)
        }
        emit(url)
    }

    /**
     * Opens the auto-login URL in the app's WebView.
     * The VM creates the auto-login token internally.
     *
     * @param openUrl Callback to open the URL in the WebView
     * @param onDone  Callback when no URL can be opened
     */
    fun fetchAutoLoginTokenAndOpenUrlInApp(
        openUrl: (String) -> Unit,
        onDone: () -> Unit,
    ) {
        // Both callbacks run on mainDispatcher; a token whose token field is null calls onDone
        // instead of openUrl.
        viewModelScope.launch(ioDispatcher) {
            val token = menuRepository.createAutoLoginToken()
            withContext(mainDispatcher) {
                val url = token.token
                if (url != null) openUrl(url) else onDone()
            }
        }
    }

    /**
     * Tags log output with this class's name.
     */
    companion object : LogTag("MenuSettingsViewModel")
}
