/*
 * Shows the menu's profile settings sheet in a ComposeView, driven by the MenuSettingsViewModel
 * that the menu activity holds. onViewCreated gets that view model from the companion factory,
 * attaches a MenuActionHandler to its events, and starts the profile, game-info, logo and network
 * fetches. It then composes the sheet from the view model's profile, feature-flag, user-type and
 * game state. The sheet's rows send their UI events to the view model's uiEventHandler, and
 * dismissing removes this fragment through its parent fragment manager. DiscoveryMenuFragment uses
 * the same factory, so both fragments share one view model instance.
 */
package com.netflix.mediaclient.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.netflix.design.theme.AppTheme
import com.netflix.games.progression.achievements.uiInfra.provider.AchievementsRepoProvider
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.mediaclient.ui.menu.menu2.ProfileSettingsSheet

/** The menu's profile settings: the settings sheet over the menu, its rows' actions through [MenuActionHandler]. */
class MenuSettingsFragment : NetflixFragment() {
    /**
     * Goes into the view model's repository only if this fragment is the first to ask the activity
     * for the view model. Otherwise it only reaches the action handler.
     */
    private val menuCL = MenuCL()

    /**
     * Returned empty. onViewCreated casts the view to ComposeView to set its content, so this must
     * keep returning a ComposeView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(inflater.context)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        val viewModel = menuSettingsViewModel(requireActivity(), menuCL)
        val handler = MenuActionHandler(viewModel, requireActivity() as NetflixActivity)
        // Each view creation builds a new handler bound to this fragment and its own menuCL.
        handler.observeMenuSettingsViewModelEvents(this, menuCL, {}, {})
        // Runs on every view creation, on top of the same call that DiscoveryMenuFragment makes.
        viewModel.fetchProfilesList()
        // Read once per menu: each account-row press leaves an observer of it with the landing, which a new value would
        // send to the account page again.
        if (viewModel.aboutGame.value == null) viewModel.fetchAboutGameInfo(requireContext())
        viewModel.fetchGameLogo()
        viewModel.onNetworkChange(requireContext())
        (view as ComposeView).setContent {
            AppTheme {
                val profile by viewModel.currentProfileState.collectAsState()
                val flags by viewModel.socialFeatureFlagsState.collectAsState()
                val userType by viewModel.userType.collectAsState()
                // aboutGame is LiveData, so game stays null until its first fetch delivers a
                // value.
                val game by viewModel.aboutGame.observeAsState()
                // The two boolean flags are true only when their source is non-null and set. A
                // null profile or user type therefore shows the sheet as a non-kid profile that
                // can switch profiles.
                ProfileSettingsSheet(
                    profile = profile,
                    game = game,
                    onUiEvent = viewModel.uiEventHandler,
                    dismiss = { parentFragmentManager.beginTransaction().remove(this).commit() },
                    displayOnlineVisibilityButton = flags.settings,
                    displayBlockedPlayersButton = flags.blocking,
                    isKid = profile?.isKidsProfile == true,
                    profileAccessLevelRestricted = userType?.hidesProfileSwitch == true,
                )
            }
        }
    }

    companion object {
        const val TAG = "MenuSettingsFragment"

        /** The menu's settings view model, one for the menu's activity, shared by the landing and the settings sheet. */
        fun menuSettingsViewModel(activity: FragmentActivity, menuCL: MenuCL) = ViewModelProvider(activity, viewModelFactory {
            // ViewModelProvider runs this initializer only when the activity's store has no
            // MenuSettingsViewModel yet. The menuCL and application of that first caller stay with
            // the instance for the activity's life.
            initializer {
                MenuSettingsViewModel(MenuSettingsRepository(menuCL), SdkAuthRepository(), AchievementsRepoProvider.repo,
                    SocialRepoProvider.getSocialRepo(), activity.application)
            }
        })[MenuSettingsViewModel::class.java]
    }
}
