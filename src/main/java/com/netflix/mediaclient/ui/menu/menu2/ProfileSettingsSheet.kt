/*
 * Builds the profile settings menu as a modal bottom sheet that fills with menu buttons, section
 * titles and an About the Game block. ProfileSettingsSheet chooses the game handle label from the
 * profile and darkens the system bar icons of the sheet's dialog window. It then passes its flags
 * down through ProfileSettingsBoxWithConstraints, one of two scroll columns, and
 * ProfileSettingsButtons. One sheet state and one coroutine scope travel down that chain to every
 * click handler. Each handler first sends a MenuUiEvent through onUiEvent and then gives the sheet
 * state, scope and dismiss callback to hideSheetAndRun.
 */
package com.netflix.mediaclient.ui.menu.menu2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.netflix.games.social.ui.components.sheet.hideSheetAndRun
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.HawkinsIconButton
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.color.get
import com.netflix.hawkins.consumer.tokens.primitives.HawkinsColor
import com.netflix.hawkins.consumer.tokens.primitives.HawkinsTextRole
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.common.compose.overHeightThreshold
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.AboutGame
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ButtonFullForSheet
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineScope

/**
 * Test tag strings that the composables below pass to testTag, so UI tests can find each node by a
 * fixed name.
 */
const val TEST_TAG_PROFILE_SETTINGS_SHEET: String = "test_tag_profile_settings_sheet"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_TITLE: String = "test_tag_profile_settings_sheet_title"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_CLOSE_BUTTON: String =
    "test_tag_profile_settings_sheet_close_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_ONLINE_VISIBILITY_BUTTON: String =
    "test_tag_profile_settings_sheet_online_visibility_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_GAME_HANDLE_BUTTON: String =
    "test_tag_profile_settings_sheet_game_handle_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_SWITCH_PROFILE_BUTTON: String =
    "test_tag_profile_settings_sheet_switch_profile_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_BLOCKED_PLAYERS_BUTTON: String =
    "test_tag_profile_settings_sheet_blocked_players_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_SUPPORT_TITLE: String =
    "test_tag_profile_settings_sheet_support_title"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_ACCOUNT_BUTTON: String =
    "test_tag_profile_settings_sheet_account_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_COMMUNITY_GUIDELINES_BUTTON: String =
    "test_tag_profile_settings_sheet_community_guidelines_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_HELP_BUTTON: String =
    "test_tag_profile_settings_sheet_help_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_SIGN_OUT_BUTTON: String =
    "test_tag_profile_settings_sheet_sign_out_button"

const val TEST_TAG_PROFILE_SETTINGS_SHEET_ABOUT_GAME: String =
    "test_tag_profile_settings_sheet_about_game"

/**
 * The profile settings bottom sheet.
 *
 * Sections: main options, support options, and "About the Game".
 **/
@Composable
fun ProfileSettingsSheet(
    profile: UserProfile?,
    game: MenuAboutGame?,
    onUiEvent: UiEventHandler,
    dismiss: () -> Unit,
    displayOnlineVisibilityButton: Boolean,
    displayBlockedPlayersButton: Boolean,
    isKid: Boolean,
    profileAccessLevelRestricted: Boolean,
    modifier: Modifier = Modifier,
) {
    // skipPartiallyExpanded = true means the sheet has no half-open state and only moves between
    // hidden and fully expanded. The same state object is handed down so the close button and
    // every menu action act on this sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // A back press or a tap outside the sheet calls dismiss directly through onDismissRequest,
    // without going through hideSheetAndRun. dragHandle = null draws no handle at the top, so the
    // header row is the first thing shown.
    ModalBottomSheet(
        onDismissRequest = { dismiss() },
        sheetState = sheetState,
        modifier = modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET),
        dragHandle = null,
    ) {
        // A null profile and an empty fullHandle both pass isNullOrEmpty, so either case shows the
        // create label. For example, fullHandle "" gives menu_create_game_handle_button, and any
        // non-empty handle gives the manage label.
        val manageGameHandleButtonText =
            if (profile?.fullHandle.isNullOrEmpty()) {
                stringResource(R.string.menu_create_game_handle_button)
            } else {
                stringResource(R.string.menu_manage_game_handle_button)
            }
        val view = LocalView.current
        // The safe cast gives null when the sheet content is not hosted under a
        // DialogWindowProvider. In that case no window is found and the system bars are left
        // unchanged.
        val dialogWindowProvider = view.parent as? DialogWindowProvider
        dialogWindowProvider?.window?.let { window ->
            SideEffect {
                applyDarkSystemBars(window, view)
            }
        }
        ProfileSettingsBoxWithConstraints(
            displayBlockedPlayersButton = displayBlockedPlayersButton,
            displayOnlineVisibilityButton = displayOnlineVisibilityButton,
            game = game,
            onUiEvent = onUiEvent,
            sheetState = sheetState,
            dismiss = dismiss,
            isKid = isKid,
            profileAccessLevelRestricted = profileAccessLevelRestricted,
            manageGameHandleButtonText = manageGameHandleButtonText,
        )
    }
}

private fun applyDarkSystemBars(
    window: android.view.Window,
    view: android.view.View,
) {
    // Setting both appearance flags to false tells the insets controller that the bars sit on a
    // dark background, so the status bar and navigation bar icons are drawn light.
    WindowCompat
        .getInsetsController(window, view)
        .apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
}

/**
 * Marking the text with heading() lets accessibility services move between headings. It is used
 * for both the profile settings title and the support title.
 */
@Composable
private fun ProfileSettingsSectionTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    HawkinsText(
        text = text,
        color = HawkinsColor.TitleText.get(),
        role = HawkinsTextRole.Header,
        modifier =
            modifier
                .semantics {
                    heading()
                }.padding(16.dp),
    )
}

@Composable
private fun ProfileSettingsBoxWithConstraints(
    displayBlockedPlayersButton: Boolean,
    displayOnlineVisibilityButton: Boolean,
    game: MenuAboutGame?,
    onUiEvent: UiEventHandler,
    sheetState: SheetState,
    dismiss: () -> Unit,
    isKid: Boolean,
    profileAccessLevelRestricted: Boolean,
    manageGameHandleButtonText: String,
) {
    // This scope belongs to this composable's place in the composition and is cancelled when it
    // leaves. It is passed to every click handler so hideSheetAndRun has somewhere to run its
    // work.
    val coroutineScope = rememberCoroutineScope()

    BoxWithConstraints(
        modifier =
            Modifier
                .background(HawkinsColor.BackgroundPrimary.get())
                .fillMaxWidth(),
    ) {
        // overHeightThreshold is called inside the BoxWithConstraints content, where the measured
        // constraints are available. Whichever branch it picks, both shown bodies build the same
        // scrollable column of buttons followed by AboutGame.
        if (overHeightThreshold()) {
            ProfileSettingsScroll(
                sheetState = sheetState,
                coroutineScope = coroutineScope,
                dismiss = dismiss,
                onUiEvent = onUiEvent,
                manageGameHandleButtonText = manageGameHandleButtonText,
                game = game,
                displayOnlineVisibilityButton = displayOnlineVisibilityButton,
                displayBlockedPlayersButton = displayBlockedPlayersButton,
                isKid = isKid,
                profileAccessLevelRestricted = profileAccessLevelRestricted,
            )
        } else {
            ProfileSettingsScrollAlt(
                sheetState = sheetState,
                coroutineScope = coroutineScope,
                dismiss = dismiss,
                onUiEvent = onUiEvent,
                manageGameHandleButtonText = manageGameHandleButtonText,
                game = game,
                displayOnlineVisibilityButton = displayOnlineVisibilityButton,
                displayBlockedPlayersButton = displayBlockedPlayersButton,
                isKid = isKid,
                profileAccessLevelRestricted = profileAccessLevelRestricted,
            )
        }
    }
}

@Composable
private fun ProfileSettingsScroll(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
    manageGameHandleButtonText: String,
    game: MenuAboutGame?,
    displayOnlineVisibilityButton: Boolean,
    displayBlockedPlayersButton: Boolean,
    isKid: Boolean,
    profileAccessLevelRestricted: Boolean,
) {
    // verticalScroll lets the column scroll when the buttons and the game block are taller than
    // the space the sheet gets. wrapContentHeight sizes the column to its content otherwise.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProfileSettingsButtons(
            sheetState = sheetState,
            coroutineScope = coroutineScope,
            dismiss = dismiss,
            onUiEvent = onUiEvent,
            manageGameHandleButtonText = manageGameHandleButtonText,
            isKid = isKid,
            profileAccessLevelRestricted = profileAccessLevelRestricted,
            displayOnlineVisibilityButton = displayOnlineVisibilityButton,
            displayBlockedPlayersButton = displayBlockedPlayersButton,
        )
        // The bottom navigation bar inset is applied before the 8dp padding. This keeps the last
        // element of the sheet clear of the system navigation bar when the column is scrolled to
        // the end.
        AboutGame(
            game = game,
            modifier =
                Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                    .padding(8.dp)
                    .testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_ABOUT_GAME),
        )
    }
}

/**
 * Takes the same parameters as ProfileSettingsScroll and lays out the same children. It is the
 * composable used when overHeightThreshold returns false.
 */
@Composable
private fun ProfileSettingsScrollAlt(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
    manageGameHandleButtonText: String,
    game: MenuAboutGame?,
    displayOnlineVisibilityButton: Boolean,
    displayBlockedPlayersButton: Boolean,
    isKid: Boolean,
    profileAccessLevelRestricted: Boolean,
) {
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProfileSettingsButtons(
            sheetState = sheetState,
            coroutineScope = coroutineScope,
            dismiss = dismiss,
            onUiEvent = onUiEvent,
            manageGameHandleButtonText = manageGameHandleButtonText,
            isKid = isKid,
            profileAccessLevelRestricted = profileAccessLevelRestricted,
            displayOnlineVisibilityButton = displayOnlineVisibilityButton,
            displayBlockedPlayersButton = displayBlockedPlayersButton,
        )
        // Gets the same inset and padding chain and the same test tag as the AboutGame call in
        // ProfileSettingsScroll, so tests find it by one tag whichever branch rendered.
        AboutGame(
            game = game,
            modifier =
                Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                    .padding(8.dp)
                    .testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_ABOUT_GAME),
        )
    }
}

/**
 * The ColumnScope receiver makes these rows, buttons and titles direct children of the caller's
 * Column, so they stack vertically in declaration order. Example: isKid = true,
 * profileAccessLevelRestricted = false and both display flags true gives online visibility, game
 * handle, blocked players, community guidelines, licenses and help. Switch profile, account and
 * sign out are hidden.
 */
@Composable
private fun ColumnScope.ProfileSettingsButtons(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
    manageGameHandleButtonText: String,
    isKid: Boolean,
    profileAccessLevelRestricted: Boolean,
    displayBlockedPlayersButton: Boolean,
    displayOnlineVisibilityButton: Boolean,
) {
    // weight(1f) on the title takes all the width the close button does not use, which pushes the
    // close button to the end of the row.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileSettingsSectionTitle(
            text = stringResource(R.string.g2g_discovery_profile_settings_section_title),
            modifier =
                Modifier
                    .testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_TITLE)
                    .weight(1f),
        )
        // The close button sends no MenuUiEvent. It only hands the sheet state, scope and dismiss
        // callback to hideSheetAndRun.
        HawkinsIconButton(
            type = HawkinsButtonType.Secondary,
            iconComposable = HawkinsIcon.Close,
            contentDescription = stringResource(R.string.accessibility_close_button_description),
            size = HawkinsButtonSize.Small,
            onClick = { hideSheetAndRun(sheetState, coroutineScope, dismiss) },
            modifier =
                Modifier
                    .padding(16.dp)
                    .testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_CLOSE_BUTTON),
        )
    }

    // Shown only when the caller sets the flag. The label and the Reset icon are fixed here.
    if (displayOnlineVisibilityButton) {
        ButtonFullForSheet(
            text = stringResource(R.string.g2g_discovery_online_visibility),
            iconComposable = HawkinsIcon.Reset,
            modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_ONLINE_VISIBILITY_BUTTON),
            onButtonClicked = {
                onOnlineVisibilityClick(sheetState, coroutineScope, dismiss, onUiEvent)
            },
        )
    }

    // Always shown. Its label is the create or manage text chosen in ProfileSettingsSheet from the
    // profile's fullHandle.
    ButtonFullForSheet(
        text = manageGameHandleButtonText,
        iconComposable = HawkinsIcon.Profile,
        modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_GAME_HANDLE_BUTTON),
        onButtonClicked = {
            onGameHandleClick(sheetState, coroutineScope, dismiss, onUiEvent)
        },
    )

    // Both conditions must hold. A kid profile or a restricted access level hides profile
    // switching, even if the other flag would allow it.
    if (!isKid && !profileAccessLevelRestricted) {
        ButtonFullForSheet(
            text = stringResource(R.string.g2g_discovery_switch_profile),
            iconComposable = HawkinsIcon.SwitchProfile,
            modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_SWITCH_PROFILE_BUTTON),
            onButtonClicked = {
                onSwitchProfileClick(sheetState, coroutineScope, dismiss, onUiEvent)
            },
        )
    }

    // Shown only when the caller's flag allows it. No other condition applies.
    if (displayBlockedPlayersButton) {
        ButtonFullForSheet(
            text = stringResource(R.string.g2g_discovery_blocked_players),
            iconComposable = HawkinsIcon.Block,
            modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_BLOCKED_PLAYERS_BUTTON),
            onButtonClicked = {
                onBlockedPlayersClick(sheetState, coroutineScope, dismiss, onUiEvent)
            },
        )
    }

    // The fixed 30dp gap separates the main options from the support section title that follows.
    Spacer(modifier = Modifier.size(30.dp))

    ProfileSettingsSectionTitle(
        stringResource(R.string.g2g_discovery_support_section_title),
        modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_SUPPORT_TITLE),
    )

    // Kid profiles get no account button. This is the same isKid check that guards sign out
    // further down.
    if (!isKid) {
        ButtonFullForSheet(
            text = stringResource(R.string.g2g_discovery_account),
            iconComposable = HawkinsIcon.Account,
            modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_ACCOUNT_BUTTON),
            onButtonClicked = {
                openAccountSettings(sheetState, coroutineScope, dismiss, onUiEvent)
            },
        )
    }

    // Community guidelines, licenses and help are shown for every profile. None of the flags gate
    // them.
    ButtonFullForSheet(
        text = stringResource(R.string.g2g_discovery_game_community_guidelines),
        iconComposable = HawkinsIcon.Guidelines,
        modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_COMMUNITY_GUIDELINES_BUTTON),
        onButtonClicked = {
            onCommunityGuidelinesClick(sheetState, coroutineScope, dismiss, onUiEvent)
        },
    )

    ButtonFullForSheet(
        text = stringResource(R.string.open_source_licenses_title),
        iconComposable = HawkinsIcon.Licenses,
        onButtonClicked = {
            onLicenseClick(sheetState, coroutineScope, dismiss, onUiEvent)
        },
    )

    ButtonFullForSheet(
        text = stringResource(R.string.g2g_discovery_help),
        iconComposable = HawkinsIcon.Help,
        modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_HELP_BUTTON),
        onButtonClicked = {
            onHelpClick(sheetState, coroutineScope, dismiss, onUiEvent)
        },
    )

    // Sign out is the last button in the column and appears only for profiles that are not kid
    // profiles.
    if (!isKid) {
        ButtonFullForSheet(
            text = stringResource(R.string.g2g_discovery_sign_out),
            iconComposable = HawkinsIcon.SignOut,
            modifier = Modifier.testTag(TEST_TAG_PROFILE_SETTINGS_SHEET_SIGN_OUT_BUTTON),
            onButtonClicked = {
                onSignOutClick(sheetState, coroutineScope, dismiss, onUiEvent)
            },
        )
    }
}

/**
 * Like every handler below it, this one emits its event before asking hideSheetAndRun to close the
 * sheet. The receiver therefore gets the event while the sheet is still on screen.
 */
private fun onOnlineVisibilityClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenOnlineVisibility)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenGameHandle for both the create label and the manage label. The label choice does not
 * change which event is emitted.
 */
private fun onGameHandleClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenGameHandle)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Reachable only when the switch profile button is shown, meaning the profile is not a kid profile
 * and its access level is not restricted.
 */
private fun onSwitchProfileClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenProfileSelector)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenBlockedPlayers, then closes the sheet. It is reachable only when
 * displayBlockedPlayersButton is true.
 */
private fun onBlockedPlayersClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenBlockedPlayers)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenCommunityGuidelines, then closes the sheet. It is wired to a button that is shown for
 * every profile.
 */
private fun onCommunityGuidelinesClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenCommunityGuidelines)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenAccountSettings, then closes the sheet. The button that calls it is hidden for kid
 * profiles.
 */
private fun openAccountSettings(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenAccountSettings)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends the SignOut event and then closes the sheet. Any sign out work is done by whoever receives
 * the event through onUiEvent.
 */
private fun onSignOutClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.SignOut)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenHelp, then closes the sheet. Help is shown for every profile, kid profiles included.
 */
private fun onHelpClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenHelp)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}

/**
 * Sends OpenLicense, then closes the sheet. It is wired to the open source licenses button in the
 * support section.
 */
private fun onLicenseClick(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    dismiss: () -> Unit,
    onUiEvent: UiEventHandler,
) {
    onUiEvent.onUiEvent(MenuUiEvent.OpenLicense)
    hideSheetAndRun(sheetState, coroutineScope, dismiss)
}
