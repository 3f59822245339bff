/*
 * Builds the game menu's bottom sheet, whose buttons each hand one event to the handler and then
 * close the sheet. BottomMenu reads the user profile to choose the game-handle button label and
 * opens an expanded bottom sheet dialog. BottomMenuContent collects the internet state and wraps
 * the sections in a card with rounded top corners. BottomMenuSections lays out a scrolling column
 * with two headed groups of buttons and the about-game block, and draws a close button over its
 * top-right corner. Feature flags, account type and the online state decide which buttons appear
 * and which are enabled.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.games.social.ui.SocialFeatureFlags
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.IconButtons
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.color.ColorTokenResolver
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point of the menu. Only the user profile is collected here, because it picks the
 * game-handle label. The internet state, the about-game data and the feature flags are passed
 * down, and they are read as they are needed. Flag values are read once per composition of this
 * function, then passed on as plain booleans.
 */
@Composable
internal fun BottomMenu(
    internetState: StateFlow<InternetState>,
    userProfile: StateFlow<UserProfile?>,
    handler: DiscoveryMenuFragmentEventHandler,
    aboutGame: LiveData<MenuAboutGame>,
    socialFeatureFlags: SocialFeatureFlags,
    accountType: UserType?,
    dismissSheet: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collected with lifecycle awareness, so profile changes are only picked up while the host
    // lifecycle is at least started. A change recomposes this function and can switch the button
    // label.
    val userProfileValue = userProfile.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The colour is resolved from the theme tokens here so that it can be handed to the dialog's
    // navigation bar properties.
    val navigationBarColor = ColorTokenResolver.resolve(HawkinsTokens.ColorToken.NavigationBar)
    // Stays null when there is no profile yet as well as when the profile has no handle. Both
    // cases lead to the create label.
    val gameHandle = userProfileValue.value?.fullHandle
    // For example, a null or empty handle gives menu_create_game_handle_button, and any non-empty
    // handle gives menu_manage_game_handle_button. Both labels open the same OpenGameHandle event.
    val gameHandleLabelRes = if (gameHandle.isNullOrEmpty()) {
        R.string.menu_create_game_handle_button
    } else {
        R.string.menu_manage_game_handle_button
    }
    // The label is resolved through the context rather than stringResource, and the resulting
    // plain string is passed down as gameHandleButtonText.
    val gameHandleButtonText = context.getString(gameHandleLabelRes)

    BottomSheetDialog(
        onDismissRequest = remember(dismissSheet) {
            {
                // Remembered with dismissSheet as its key, so the dialog gets the same lambda
                // across recompositions until a different dismiss callback is passed in.
                dismissSheet()
            }
        },
        properties = remember {
            // The sheet behaviour state is Expanded, so the sheet opens at full height rather than
            // part way. The navigation bar colour matches the sheet theme.
            BottomSheetDialogProperties(
                NavigationBarProperties(
                    navigationBarColor = navigationBarColor
                ),
                BottomSheetBehaviorProperties(
                    state = BottomSheetBehaviorProperties.State.Expanded
                )
            )
        },
        content = {
            BottomMenuContent(
                internetState = internetState,
                gameHandleButtonText = gameHandleButtonText,
                handler = handler,
                accountType = accountType,
                dismissSheet = dismissSheet,
                aboutGame = aboutGame,
                showPlayerVisibility = socialFeatureFlags.onlineVisibility().isEnabled,
                showBlockedPlayers = socialFeatureFlags.blockedPlayers().isEnabled,
                modifier = modifier
            )
        }
    )
}

/**
 * Collects the internet state and hands the resulting Compose State down, not its current value.
 * Online status is then read where the switch-profile and sign-out buttons are built.
 */
@Composable
private fun BottomMenuContent(
    internetState: StateFlow<InternetState>,
    gameHandleButtonText: String,
    handler: DiscoveryMenuFragmentEventHandler,
    accountType: UserType?,
    dismissSheet: () -> Unit,
    aboutGame: LiveData<MenuAboutGame>,
    showPlayerVisibility: Boolean,
    showBlockedPlayers: Boolean,
    modifier: Modifier = Modifier,
) {
    // Collection only runs while the lifecycle is at least started. Each new InternetState can
    // change whether the online-only buttons are enabled.
    val currentInternetState = internetState.collectAsStateWithLifecycle()
    // Only the top corners are rounded, because the card sits against the bottom of the screen
    // inside the sheet.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        colors = CardDefaults.cardColors(
            containerColor = ColorTokenResolver.resolve(HawkinsTokens.ColorToken.SheetBackground)
        ),
        content = {
            BottomMenuSections(
                dismissSheet = dismissSheet,
                showPlayerVisibility = showPlayerVisibility,
                gameHandleButtonText = gameHandleButtonText,
                accountType = accountType,
                showBlockedPlayers = showBlockedPlayers,
                aboutGame = aboutGame,
                handler = handler,
                currentInternetState = currentInternetState,
                scope = this
            )
        },
    )
}

/**
 * Decides which buttons appear. Online visibility and blocked players depend on their feature
 * flags. Switch profile needs both hidesAccountOptions and hidesProfileSwitch to be false, while
 * account and sign-out only need hidesAccountOptions to be false. The game handle, community
 * guidelines, help and licenses buttons are always shown.
 */
@Composable
private fun BottomMenuSections(
    dismissSheet: () -> Unit,
    showPlayerVisibility: Boolean,
    gameHandleButtonText: String,
    accountType: UserType?,
    showBlockedPlayers: Boolean,
    aboutGame: LiveData<MenuAboutGame>,
    handler: DiscoveryMenuFragmentEventHandler,
    currentInternetState: androidx.compose.runtime.State<InternetState>,
    scope: ColumnScope,
) {
    // Inside the Box, the column is laid out first and the close button second. The close button
    // therefore draws on top and is pinned to the top-end corner, over the scrolling content.
    Box(
        modifier = Modifier
            .background(
                color = ColorTokenResolver.resolve(HawkinsTokens.ColorToken.SheetBackground)
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .withTestTag("BottomMenu"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    HawkinsText.Text(
                        text = stringResource(
                            R.string.g2g_discovery_profile_settings_section_title
                        ),
                        color = ColorTokenResolver.resolve(HawkinsTokens.ColorToken.SectionTitleText),
                        modifier = Modifier
                            .semantics(
                                mergeDescendants = false,
                                properties = ::titleSemantics
                            )
                            .padding(bottom = 16.dp)
                            .withTestTag("BottomMenu-title"),
                        fontWeight = HawkinsTokens.Typography.SectionTitle
                    )

                    if (showPlayerVisibility) {
                        // Appears only when the online visibility flag is enabled. Like every
                        // other menu button, a click sends its event and then dismisses the sheet.
                        ButtonFullForSheet(
                            label = stringResource(R.string.g2g_discovery_online_visibility),
                            icon = HawkinsIcon.OnlineVisibility,
                            modifier = Modifier.withTestTag("BottomMenu-online-visibility-button"),
                            onClick = {
                                openOnlineVisibility(handler, dismissSheet)
                            }
                        )
                    }

                    ButtonFullForSheet(
                        label = gameHandleButtonText,
                        icon = HawkinsIcon.GameHandle,
                        modifier = Modifier.withTestTag("BottomMenu-game-handle-button"),
                        onClick = {
                            openGameHandle(handler, dismissSheet)
                        }
                    )

                    if (!UserType.Companion.hidesAccountOptions(accountType)
                        && !UserType.Companion.hidesProfileSwitch(accountType)
                    ) {
                        // Hidden when the account type hides either account options or the profile
                        // switch. When shown, the button is disabled whenever the collected
                        // internet state reports offline, and it re-enables as soon as a new
                        // online state arrives.
                        ButtonFullForSheet(
                            label = stringResource(R.string.g2g_discovery_switch_profile),
                            icon = HawkinsIcon.SwitchProfile,
                            modifier = Modifier.withTestTag("BottomMenu-switch-profile-button"),
                            shouldEnable = currentInternetState.value.isOnline(),
                            onClick = {
                                openProfileSelector(handler, dismissSheet)
                            }
                        )
                    }

                    if (showBlockedPlayers) {
                        // Appears only when the blocked-players feature flag is enabled.
                        ButtonFullForSheet(
                            label = stringResource(R.string.g2g_discovery_blocked_players),
                            icon = HawkinsIcon.BlockedPlayers,
                            modifier = Modifier.withTestTag("BottomMenu-blocked-players-button"),
                            onClick = {
                                openBlockedPlayers(handler, dismissSheet)
                            }
                        )
                    }

                    HawkinsText.Text(
                        text = stringResource(
                            R.string.g2g_discovery_support_section_title
                        ),
                        color = ColorTokenResolver.resolve(HawkinsTokens.ColorToken.SectionTitleText),
                        modifier = Modifier
                            .semantics(
                                mergeDescendants = false,
                                properties = ::supportSemantics
                            )
                            .padding(vertical = 16.dp)
                            .withTestTag("BottomMenu-support-title"),
                        fontWeight = HawkinsTokens.Typography.SectionTitle
                    )

                    if (!UserType.Companion.hidesAccountOptions(accountType)) {
                        // Shares its visibility rule with sign-out. Both depend only on
                        // hidesAccountOptions, unlike the switch-profile button, which also checks
                        // hidesProfileSwitch.
                        ButtonFullForSheet(
                            label = stringResource(R.string.g2g_discovery_account),
                            icon = HawkinsIcon.Account,
                            modifier = Modifier.withTestTag("BottomMenu-account-button"),
                            onClick = {
                                openAccountSettings(handler, dismissSheet)
                            }
                        )
                    }

                    ButtonFullForSheet(
                        label = stringResource(
                            R.string.g2g_discovery_game_community_guidelines
                        ),
                        icon = HawkinsIcon.CommunityGuidelines,
                        modifier = Modifier.withTestTag("BottomMenu-community-guidelines-button"),
                        onClick = {
                            openCommunityGuidelines(handler, dismissSheet)
                        }
                    )

                    ButtonFullForSheet(
                        label = stringResource(R.string.g2g_discovery_help),
                        icon = HawkinsIcon.Help,
                        modifier = Modifier.withTestTag("BottomMenu-help-button"),
                        onClick = {
                            openHelp(handler, dismissSheet)
                        }
                    )

                    ButtonFullForSheet(
                        label = stringResource(R.string.open_source_licenses_title),
                        icon = HawkinsIcon.License,
                        modifier = Modifier.withTestTag("BottomMenu-license-button"),
                        onClick = {
                            openLicenses(handler, dismissSheet)
                        }
                    )

                    if (!UserType.Companion.hidesAccountOptions(accountType)) {
                        // Like switch profile, sign-out can only be tapped while online. The
                        // trailing spacer below is as tall as the navigation bar insets, so the
                        // last items can scroll clear of the system bar.
                        ButtonFullForSheet(
                            label = stringResource(R.string.g2g_discovery_sign_out),
                            icon = HawkinsIcon.SignOut,
                            modifier = Modifier.withTestTag("BottomMenu-sign-out-button"),
                            shouldEnable = currentInternetState.value.isOnline(),
                            onClick = {
                                signOut(handler, dismissSheet)
                            }
                        )
                    }

                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                    AboutGame(
                        data = aboutGame,
                        modifier = Modifier.withTestTag("BottomMenu_about_game")
                    )
                    Spacer(
                        modifier = Modifier.windowInsetsBottomHeight(
                            WindowInsets.navigationBars
                        )
                    )
                }
            )

            val closeIconDescription = stringResource(
                R.string.accessibility_close_button_description
            )
            IconButtons.IconButton(
                onClick = remember(dismissSheet) {
                    {
                        // The click lambda is remembered and keyed on dismissSheet. The button
                        // only closes the sheet and sends no handler event.
                        dismiss(dismissSheet)
                    }
                },
                icon = HawkinsIcon.Close,
                contentDescription = closeIconDescription,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .withTestTag("BottomMenu-close-button"),
                size = HawkinsButtonSize.Small,
                type = HawkinsButtonType.Secondary,
            )
        }
    )
}

/**
 * Sends OpenAccountSetting first and then dismisses the sheet. Every other open helper in this
 * file follows the same order: handleEvent, then dismissSheet.
 */
private fun openAccountSettings(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenAccountSetting
    )
    dismissSheet()
}

/**
 * Used for both the create and the manage label. The event is the same whether or not a handle
 * exists.
 */
private fun openGameHandle(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenGameHandle
    )
    dismissSheet()
}

/**
 * Only calls dismissSheet. This is the close-button path, which dispatches no event.
 */
private fun dismiss(dismissSheet: () -> Unit) {
    dismissSheet()
}

/**
 * The sheet closes right after OpenSignOut is handed to the handler, whatever the handler does
 * with the event.
 */
private fun signOut(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenSignOut
    )
    dismissSheet()
}

/**
 * Reachable only when the online visibility flag was enabled at composition time.
 */
private fun openOnlineVisibility(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenOnlineVisibility
    )
    dismissSheet()
}

/**
 * Sends OpenLicense for the open-source licenses button and then closes the sheet.
 */
private fun openLicenses(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenLicense
    )
    dismissSheet()
}

/**
 * Sends OpenCommunityGuidelines and then closes the sheet. This button appears regardless of
 * account type.
 */
private fun openCommunityGuidelines(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenCommunityGuidelines
    )
    dismissSheet()
}

/**
 * Reachable only when the blocked-players flag was enabled at composition time.
 */
private fun openBlockedPlayers(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenBlockedPlayers
    )
    dismissSheet()
}

/**
 * Passed by reference as the semantics block of the profile settings title. It marks the title as
 * a heading so accessibility services can jump between sections.
 */
private fun titleSemantics(receiver: SemanticsPropertyReceiver) {
    receiver.heading()
}

/**
 * Does the same as titleSemantics, but for the support section title. The menu therefore exposes
 * exactly two headings.
 */
private fun supportSemantics(receiver: SemanticsPropertyReceiver) {
    receiver.heading()
}

/**
 * Sends OpenHelp and then closes the sheet. Like licenses and guidelines, it has no online or
 * account-type condition.
 */
private fun openHelp(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenHelp
    )
    dismissSheet()
}

/**
 * Reached only through the switch-profile button. That button can only be tapped while online and
 * only appears when the account type allows profile switching.
 */
private fun openProfileSelector(
    handler: DiscoveryMenuFragmentEventHandler,
    dismissSheet: () -> Unit,
) {
    handler.handleEvent(
        DiscoveryMenuFragmentEventHandler.Event.OpenProfileSelector
    )
    dismissSheet()
}
