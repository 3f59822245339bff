/*
 * Eleven payload-free singleton events, one per settings row. Because the interface is sealed, a
 * when over MenuUiEvent can be exhaustive without an else branch.
 */
package com.netflix.mediaclient.ui.menu.menu2

import com.netflix.mediaclient.ui.common.compose.UiEvent

/** The profile settings sheet's rows, as the menu's view model hears them. */
sealed interface MenuUiEvent : UiEvent {
    object MenuItemAchievementsClicked : MenuUiEvent
    object MenuItemFriendsClicked : MenuUiEvent
    object OpenAccountSettings : MenuUiEvent
    object OpenBlockedPlayers : MenuUiEvent
    object OpenCommunityGuidelines : MenuUiEvent
    object OpenGameHandle : MenuUiEvent
    object OpenHelp : MenuUiEvent
    object OpenOnlineVisibility : MenuUiEvent
    object OpenProfileSelector : MenuUiEvent
    object SignOut : MenuUiEvent
    object OpenLicense : MenuUiEvent
}
