/*
 * Turns events and data from the menu settings view model into Android actions: starting
 * activities, showing toasts and dialogs, and reporting errors through a CL error logger.
 * observeMenuSettingsViewModelEvents observes the view model's navigateTo LiveData on a fragment's
 * view lifecycle, and handleEvent sends each event to one of the open or show methods. Some
 * actions call back into the view model: account settings waits for aboutGame and an auto-login
 * token, help collects a URL flow, and sign-out calls logout after the user confirms. The handler
 * keeps one piece of state, the job that collects help URLs.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.games.social.BlockedPlayersActivity
import com.netflix.games.social.OnlineVisibilityActivity
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.web_view.AccountWebViewActivity
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.netflix.cl.model.AppView
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClErrorLogger
import com.netflix.games.cl.DefaultClLogger
import com.netflix.games.social.FriendsListActivity
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.ui.webview.SocialWebView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.UserProfileUtils
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.SdkAuthActivity.Companion.UpsellSourceType
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.thirdpartylicense.ThirdPartyLicenseActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.WebPageUrls
import com.netflix.mediaclient.util.l10n.LocaleUtils
import com.netflix.mediaclient.util.WindowUtils
import com.netflix.nfgsdk.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Class that handles menu logic that relies on Android OS features (such as flows, view lifecycle owner, activity, context, etc.).
 * @param viewModel: Jetpack viewmodel used to handle business logic
 * @param activity: Android activity that can be used for logging, toasts, dialogs and navigating to other activities
 */
internal class MenuActionHandler(
    internal val viewModel: MenuSettingsViewModel,
    internal val activity: NetflixActivity
) {
    /**
     * The same object as activity, used here for toasts and string resources.
     */
    internal val context: NetflixActivity = activity
    /**
     * Used by showLogoutError and showRefreshProfilesError to report identity and network errors.
     */
    private val clReporter = ClErrorLogger(DefaultClLogger())
    /**
     * Holds the coroutine started by openHelp, so a later call can cancel it. It is null until
     * openHelp first runs.
     */
    private var helpJob: Job? = null

    /**
     * Returns true after opening the profile selector when a current profile exists and
     * UserProfileUtils.hasCreateHandle reports true for it. Returns false with no side effect when
     * there is no current profile or the check is false.
     */
    internal fun checkForceHandleCreation(): Boolean {
        val currentProfile = viewModel.currentProfile
        if (currentProfile != null && UserProfileUtils.hasCreateHandle(currentProfile)) {
            openProfileSelector()
            return true
        }
        return false
    }

    /**
     * Handles the Close event. The activity is finished even when the handle check has just
     * started the profile selector, because the check's result is ignored.
     */
    internal fun closeMenu() {
        checkForceHandleCreation()
        activity.finish()
    }

    /**
     * Unlike closeMenu, this finishes the activity without the handle check.
     */
    internal fun closeProfileSettings() {
        activity.finish()
    }

    /**
     * Observe navigation events from MenuSettingsViewModel. The purpose of this function is to write all of the
     * Android specific plumbing needed to deal with callbacks from the MenuSettingsViewModel.
     * @param fragment: The fragment that needs to be informed about the navigation statuses
     * @param menuCL: The CL related functions needed to pass on incoming events
     * @param showLoadingScreen: The function needed to handle an incoming loading status
     * @param hideLoadingScreen: The function needed to handle an incoming "stop loading" status
     */
    internal fun observeMenuSettingsViewModelEvents(
        fragment: NetflixFragment,
        menuCL: MenuCL,
        showLoadingScreen: () -> Unit,
        hideLoadingScreen: () -> Unit
    ) {
        // Tying the observer to viewLifecycleOwner stops delivery once the fragment's view is
        // destroyed. Each call registers another observer, so every event is passed to handleEvent
        // with the callbacks given here.
        viewModel.navigateTo.observe(fragment.viewLifecycleOwner) { event ->
            handleEvent(hideLoadingScreen, showLoadingScreen, menuCL, fragment, event)
        }
    }

    /**
     * Open account settings activity
     * @param fragment: The fragment that will invoke the openAccountSetting function
     */
    internal fun openAccountSetting(fragment: NetflixFragment) {
        // This only registers an observer. The account page opens when aboutGame emits, and it
        // opens again on each later emission while the view is alive. Each call adds a separate
        // observer.
        viewModel.aboutGame.observe(fragment.viewLifecycleOwner) { menuAboutGame ->
            openAboutGame(menuAboutGame)
        }
    }

    /**
     * The account URL is built before the token fetch. The token reaches openUrl, and the onDone
     * callback shows the auto-login failure toast.
     */
    private fun openAboutGame(game: MenuAboutGame) {
        val url = WebPageUrls.accountUrl(activity)
        viewModel.fetchAutoLoginTokenAndOpenUrlInApp(
            openUrl = { token: String ->
                openAccountSettings(url, game, token)
            },
            onDone = { showAutoLoginFailure() }
        )
    }

    private fun openAccountSettings(url: String, game: MenuAboutGame, token: String) {
        // Adds the auto-login token, the game's esn and a true flag to the base account URL.
        val modifiedUrl = WebPageUrls.withAutoLogin(
            url,
            token,
            game.esn,
            true
        )
        // Each launch gets its own session key labelled openAccountSetting.
        AccountWebViewActivity.startActivity(
            activity = activity,
            url = modifiedUrl,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("openAccountSetting")
        )
    }

    /**
     * A short toast that uses a string resource. Nothing is logged or reported here.
     */
    private fun showAutoLoginFailure() {
        Toast.makeText(
            context,
            R.string.inapp_webview_autologin_token_failure,
            Toast.LENGTH_SHORT
        ).show()
    }

    // Private helper function to handle the logic for each event
    private fun handleEvent(hideLoading: () -> Unit, showLoading: () -> Unit, menuCL: MenuCL, fragment: NetflixFragment, event: MenuSettingsViewModel.Event) {
        // Only ShowRefreshProfilesError hides the loading screen in this method. Loading shows it,
        // and the other events leave it as it is.
        when (event) {
            is MenuSettingsViewModel.Event.ShowRefreshProfilesError -> {
                showRefreshProfilesError()
                hideLoading()
            }
            // closeMenu may open the profile selector before the activity finishes.
            MenuSettingsViewModel.Event.Close -> closeMenu()
            is MenuSettingsViewModel.Event.ShowLogoutError -> showLogoutError(event)
            MenuSettingsViewModel.Event.Loading -> showLoading()
            MenuSettingsViewModel.Event.OpenAchievements -> openAchievements(menuCL)
            MenuSettingsViewModel.Event.OpenAccountSetting -> openAccountSetting(fragment)
            MenuSettingsViewModel.Event.OpenCommunityGuidelines -> openCommunityGuidelines()
            MenuSettingsViewModel.Event.OpenGameHandle -> openGameIdentity()
            MenuSettingsViewModel.Event.OpenHelp -> openHelp()
            MenuSettingsViewModel.Event.OpenProfileSelector -> openProfileSelector()
            MenuSettingsViewModel.Event.SignOut -> openSignOut()
            MenuSettingsViewModel.Event.OpenFriends -> openFriends(menuCL)
            MenuSettingsViewModel.Event.OpenBlockedPlayers -> {
                openBlockedPlayers()
            }
            MenuSettingsViewModel.Event.OpenOnlineVisibility -> openOnlineVisibility()
            MenuSettingsViewModel.Event.OpenUpsellSignIn -> openUpsellSignIn(menuCL)
            MenuSettingsViewModel.Event.OpenUpsellSignUp -> openUpsellSignUp(menuCL)
            MenuSettingsViewModel.Event.OpenUpsellRegister -> openUpsellRegister(menuCL)
            // OpenLicense is handled inline. ThirdPartyLicenseActivity starts with a false flag
            // and its own session key.
            MenuSettingsViewModel.Event.OpenLicense -> ThirdPartyLicenseActivity.startActivity(context, false, NetflixActivitySessionKeyGenerator.generate("thirdPartyLicenses"))
        }
    }

    /**
     * The backend message goes only to the debug log. The user sees a generic long toast, and the
     * event's status is reported as an identity error.
     */
    internal fun showLogoutError(event: MenuSettingsViewModel.Event.ShowLogoutError) {
        Log.debug(TAG, "Unable to log user out, message from backend ${event.message}")
        Toast.makeText(
            context,
            context.resources.getText(R.string.nflx_logout_error),
            Toast.LENGTH_LONG
        ).show()
        clReporter.logError(ErrorType.identity, event.status)
    }

    /**
     * The tap is logged before the activity starts, so the log is written even if the launch
     * fails.
     */
    internal fun openAchievements(menuCL: MenuCL) {
        menuCL.logAchievementsTapped()
        AchievementsActivity.startAchievementsActivity(
            activity,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("openAchievements")
        )
    }

    /**
     * SocialUtil.isWebViewExperience chooses between the web view and the native activity.
     * openFriends and openOnlineVisibility make the same choice.
     */
    internal fun openBlockedPlayers() {
        if (SocialUtil.isWebViewExperience()) {
            SocialWebView.openBlockedPlayers(activity)
        } else {
            BlockedPlayersActivity.start(activity)
        }
    }

    internal fun openCommunityGuidelines() {
        // The fixed guidelines URL gets the app's package name as the referral source and the
        // device locale as a language tag, for example "en-US".
        val urlString = WebPageUrls.withReferral(
            "https://help.netflix.com/legal/gamescommunityguidelines",
            referralSource = activity.packageName,
            language = LocaleUtils.getDeviceLocale(activity).toLanguageTag()
        )
        // playerId is null when there is no current profile.
        ExternalLinkActivity.startActivity(
            activity = activity,
            url = urlString,
            playerId = viewModel.currentProfile?.ucid,
            parentView = AppView.communityGuideline,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("openCommunityGuidelines")
        )
    }

    internal fun openFriends(menuCL: MenuCL) {
        menuCL.logFriendsListTapped()
        if (SocialUtil.isWebViewExperience()) {
            SocialWebView.openFriends(activity)
        } else {
            FriendsListActivity.launch(activity)
        }
    }

    internal fun openGameIdentity() {
        // isManualCreation is true when there is no current profile or its full handle is null or
        // empty. For example, a handle of "" gives true, while a non-empty handle gives false.
        IdentityActivity.startIdentityCreationActivity(
            activity = activity,
            isManualCreation = viewModel.currentProfile?.getFullHandle().isNullOrEmpty(),
            appView = AppView.netflixGameMenu,
            sessionKey = NetflixActivitySessionKeyGenerator.generate("openGameIdentity")
        )
    }

    /**
     * Each URL that reaches handleHelpUrl starts its own ExternalLinkActivity, so a flow that
     * emits twice opens the help page twice.
     */
    internal fun openHelp() {
        // The collector runs in the activity's lifecycleScope, so it stops when the activity is
        // destroyed; collectLatest cancels the handling of an older URL once a newer one arrives,
        // and each call replaces the previous collector.
        helpJob?.cancel()
        helpJob = activity.lifecycleScope.launch {
            viewModel.getHelpUrl().collectLatest { url -> handleHelpUrl(url) }
        }
    }

    /**
     * Uses the same ExternalLinkActivity launch as the community guidelines, but with the help app
     * view and an openHelp session key.
     */
    private fun handleHelpUrl(url: String) {
        ExternalLinkActivity.startActivity(
            activity = activity,
            url = url,
            playerId = viewModel.currentProfile?.ucid,
            parentView = AppView.help,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("openHelp")
        )
    }

    internal fun openOnlineVisibility() {
        if (SocialUtil.isWebViewExperience()) {
            SocialWebView.openPrivacySettings(activity)
        } else {
            OnlineVisibilityActivity.start(activity)
        }
    }

    /**
     * The selector is started for a result on the activity. checkForceHandleCreation and the
     * OpenProfileSelector event both come here.
     */
    internal fun openProfileSelector() {
        ProfilesGateActivity.startProfilesGatesActivityForResult(
            activity = activity,
            netflixActivityId = NetflixActivitySessionKeyGenerator.generate("openProfileSelector")
        )
    }

    /**
     * The cancel button has a null listener, so it only dismisses the dialog. Only the confirm
     * button calls viewModel.logout. The dialog is created here and handed to
     * WindowUtils.prepareDialog rather than shown directly.
     */
    internal fun openSignOut() {
        val builder = AlertDialog.Builder(
            activity,
            R.style.CustomAlertDialogStyle
        ).setTitle(R.string.logout_confirmation_dialog_title)
            .setMessage(R.string.logout_confirmation_dialog_message)
            .setNegativeButton(R.string.label_cancel, null)
            .setPositiveButton(R.string.logout_confirmation_dialog_cta) { dialodInterface: DialogInterface?, i: Int ->
                viewModel.logout()
            }
        WindowUtils.prepareDialog(builder.create())
    }

    internal fun openUpsellRegister(menuCL: MenuCL) {
        // The membership click is logged before SdkAuthActivity starts in register mode.
        menuCL.logGuestStartMembershipButtonClicked()

        SdkAuthActivity.startSdkAuthActivityForUpsellRegister(
            activity,
            NetflixActivitySessionKeyGenerator.generate("upsellRegister")
        )
    }

    internal fun openUpsellSignIn(menuCL: MenuCL) {
        // The sign-in click is logged, and SdkAuthActivity then starts in sign-in mode with MENU
        // as the upsell source.
        menuCL.logGuestSignInButtonClicked()

        SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(
            activity,
            NetflixActivitySessionKeyGenerator.generate("upsellSignIn"),
            UpsellSourceType.MENU
        )
    }

    internal fun openUpsellSignUp(menuCL: MenuCL) {
        // This logs the same sign-in click event as openUpsellSignIn, then starts SdkAuthActivity
        // in sign-up mode with MENU as the upsell source.
        menuCL.logGuestSignInButtonClicked()

        SdkAuthActivity.startSdkAuthActivityForUpsellSignUp(
            activity,
            NetflixActivitySessionKeyGenerator.generate("upsellSignUp"),
            UpsellSourceType.MENU
        )
    }

    /**
     * Shows the no-network message as a long toast. It then reports a network error with the
     * string key and StatusCode.NETWORK_ERROR's value as text.
     */
    internal fun showRefreshProfilesError() {
        Log.debug(TAG, "unable to fetch latest profiles from server")
        Toast.makeText(
            context,
            context.resources.getText(R.string.error_no_network_message),
            Toast.LENGTH_LONG
        ).show()
        clReporter.logError(
            ErrorType.network,
            "error_no_network_message",
            StatusCode.NETWORK_ERROR.value.toString()
        )
    }

    /**
     * TAG labels this class's debug log lines.
     */
    companion object {
        const val TAG = "MenuActionHandler"
    }
}
