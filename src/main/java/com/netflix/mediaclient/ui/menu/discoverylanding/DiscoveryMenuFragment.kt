/*
 * Hosts the menu's discovery landing and implements the event handler that its composables call
 * back into. onCreateView takes two activity-scoped view models: DiscoveryViewModel, built with
 * the activity's MenuSettingType, and the MenuSettingsViewModel it shares with
 * MenuSettingsFragment. It starts the user-type and profile fetches, then composes either the
 * profile gate or the landing column. Card clicks, impressions and load-more requests go to
 * DiscoveryViewModel, and every Event goes to a matching MenuSettingsViewModel call. Both lateinit
 * view models are set in onCreateView, so onViewCreated, onResume and the callbacks all depend on
 * it having run first.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.design.theme.AppTheme
import com.netflix.games.discovery.cl.DiscoveryClImpl
import com.netflix.games.discovery.uiInfra.provider.DiscoveryRepoProvider
import com.netflix.games.progression.achievements.uiInfra.provider.AchievementsRepoProvider
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.compose.toColor
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.mediaclient.ui.menu.MenuActionHandler
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuCL
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.MenuSettingsFragment
import com.netflix.mediaclient.ui.menu.MenuSettingsViewModel
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorNoticePortraitWithGradiant
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.exitUntilCollapsedScrollBehavior
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryHomePortrait
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryHomePortraitParameters
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryToolbarLandscape
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate.DiscoveryProfileGateLandscape

/**
 * The menu's discovery landing: the profile icon and the current game's billboard (or a guest's membership upsells) in a
 * collapsing app bar, the error notice when the page can't load, then the menu page's sections. Opened as the profile
 * gate, it shows the profile to confirm beside the sections. Its buttons go through the menu's settings view model.
 */
class DiscoveryMenuFragment : NetflixFragment(), DiscoveryMenuFragmentEventHandler {
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DiscoveryViewModel
    lateinit var menuViewModel: MenuSettingsViewModel
    /**
     * Reaches the settings repository only if this fragment creates the shared view model first.
     * It always reaches the action handler.
     */
    private val menuCL = MenuCL()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host must be a MenuActivity, or this cast throws ClassCastException.
        val type = (requireActivity() as MenuActivity).menuSettingType
        // The factory runs only when the activity has no DiscoveryViewModel yet. The view model
        // keeps the type read on that first creation, even if the activity's menuSettingType
        // changes later.
        viewModel = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            // The cast to T cannot be checked because of generic erasure. It holds because the
            // provider asks for DiscoveryViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                DiscoveryViewModel(DiscoveryRepoProvider.provideDiscoveryRepo(), SdkAuthRepository(), DiscoveryClImpl(), type) as T
        })[DiscoveryViewModel::class.java]
        menuViewModel = MenuSettingsFragment.menuSettingsViewModel(requireActivity(), menuCL)
        // Fills the userType flow that the composition below collects.
        menuViewModel.fetchUserType()
        menuViewModel.fetchProfilesList()
        // Only members get the billboard. Guests see upsells instead. The user type is read from a
        // new SdkAuthRepository rather than from menuViewModel.userType, whose fetch has only just
        // been started.
        if (SdkAuthRepository().getUserType() == UserType.MEMBER) viewModel.fetchCurrentGameBillboard()
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // These three collectors stop while the fragment's lifecycle is below STARTED
                    // and resume when it returns.
                    val state by viewModel.discoveryViewState.collectAsStateWithLifecycle()
                    val userType by menuViewModel.userType.collectAsStateWithLifecycle()
                    val flags by menuViewModel.socialFeatureFlagsState.collectAsStateWithLifecycle()
                    // The page's gradient gets this colour at both ends, so it draws as one flat
                    // colour.
                    val background = ColorToken.Background.toColor()
                    val openSettings = { (requireActivity() as MenuActivity).openProfileSettings() }
                    // The profile gate returns early from the AppTheme block, so none of the
                    // column below is composed. It also gets the raw state flows rather than the
                    // collected values.
                    if (type == MenuSettingType.PROFILE_GATE) {
                        DiscoveryProfileGateLandscape(viewModel.discoveryViewState, menuViewModel.currentProfileState, this@DiscoveryMenuFragment)
                        return@AppTheme
                    }
                    // One behaviour is both the column's nested-scroll connection and the portrait
                    // header's scroll behaviour, so scrolling the sections collapses the portrait
                    // app bar. The landscape toolbar gets its own pinned behaviour instead.
                    val scrollBehavior = exitUntilCollapsedScrollBehavior()
                    Column(Modifier.fillMaxSize().nestedScroll(scrollBehavior.nestedScrollConnection)) {
                        // Read from LocalConfiguration, so rotating recomposes this branch.
                        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            DiscoveryToolbarLandscape(menuViewModel.currentProfileState, menuViewModel.userType, viewModel.gamesLogoState,
                                TopAppBarDefaults.pinnedScrollBehavior(), menuViewModel.onlineVisibilitySettingState, openSettings)
                        } else {
                            val parameters = DiscoveryHomePortraitParameters(userType, flags, AchievementsRepoProvider.isEnabled(),
                                menuViewModel.allowUpsellToRegisteredGuest(), menuViewModel.allowSignUp(), discoveryViewState = state)
                            DiscoveryHomePortrait(parameters, viewModel, menuViewModel, scrollBehavior, this@DiscoveryMenuFragment, openSettings)
                        }
                        // The notice shows only when loading failed and no page data exists yet.
                        // If sections loaded earlier, a later failure keeps them and shows no
                        // notice. With no data, DiscoveryDeppPage below also shows its own error
                        // text.
                        if (state.pageLoadingState == LoadingState.ERROR && state.data == null) ErrorNoticePortraitWithGradiant(Modifier.fillMaxWidth())
                        DiscoveryDeppPage(state, this@DiscoveryMenuFragment, Modifier.fillMaxSize(), listOf(background, background))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so menuViewModel is already assigned.
        MenuActionHandler(menuViewModel, requireActivity() as NetflixActivity).observeMenuSettingsViewModelEvents(this, menuCL, {}, {})
    }

    /** Loads the page on the way in, and again when the menu comes back after a load that failed. */
    override fun onResume() {
        super.onResume()
        viewModel.checkAndFetchGamePage(requireContext())
    }

    override fun onEntityClicked(entity: ServerElementEntityData) = viewModel.onEntityClicked(entity, requireActivity())

    override fun onEntityShown(entity: ServerElementEntityData) = viewModel.onEntityImpression(entity)

    override fun onLoadMoreSections() {
        // If no page has loaded yet, data is null and nothing is fetched. Otherwise the current
        // page data is passed on.
        viewModel.discoveryViewState.value.data?.let(viewModel::fetchMoreSection)
    }

    override fun onLoadMoreEntities(section: ServerElementSectionData) = viewModel.fetchMoreGamesForSection(section)

    /**
     * The when is an expression over a sealed class, so adding an Event subclass fails to compile
     * until it is handled here. OpenContinueToPlay is matched by type, and its fromBillboard value
     * is not read.
     */
    override fun handleEvent(event: Event) = when (event) {
        is Event.OpenContinueToPlay -> menuViewModel.onContinueToPlay()
        // The menu's client log has no record of the play button being shown.
        Event.OpenContinueToPlayImpression -> Unit
        Event.OpenFriends -> menuViewModel.openFriends()
        Event.OpenAchievements -> menuViewModel.onAchievements()
        Event.UpsellSignIn -> menuViewModel.openUpsellSignIn()
        Event.UpsellSignUp -> menuViewModel.openUpsellSignUp()
        Event.UpsellRegister -> menuViewModel.openUpsellRegister()
        Event.OpenProfileSelector -> menuViewModel.openProfileSelector()
        Event.OpenAccountSetting -> menuViewModel.openAccountSetting()
        Event.OpenGameHandle -> menuViewModel.openGameHandle()
        Event.OpenSignOut -> menuViewModel.openSignOut()
        Event.OpenOnlineVisibility -> menuViewModel.openOnlineVisibility()
        Event.OpenBlockedPlayers -> menuViewModel.openBlockedPlayers()
        Event.OpenCommunityGuidelines -> menuViewModel.openCommunityGuidelines()
        Event.OpenHelp -> menuViewModel.openHelp()
        Event.OpenLicense -> menuViewModel.openLicenseScreen()
    }
}
