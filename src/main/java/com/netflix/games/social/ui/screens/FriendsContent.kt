package com.netflix.games.social.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.common.compose.ErrorDialogs
import com.netflix.games.social.ui.components.common.ShowError
import com.netflix.games.social.ui.components.friends.FriendsSection
import com.netflix.games.social.ui.components.friends.FriendsSectionType
import com.netflix.games.social.ui.components.players.SocialPlayersList
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.ActionItem
import com.netflix.games.social.ui.viewmodels.events.Answer
import kotlinx.collections.immutable.persistentMapOf
import com.netflix.games.social.ui.compose.SocialButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.progress.LoadingSpinner
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/**
 * The friends list's frame: title, the answer to the last request, the sections through SocialPlayersList (or, loaded and empty, [contentBox];
 * before the first load a spinner, or the offline note), [bottomContent], a way back, and the error dialog.
 */
@Composable
fun FriendsContent(
    titleText: String, isSnapshot: Boolean, metricsEnabled: Boolean, errorState: ShowError, isCollecting: Boolean,
    friendsList: List<FriendsSection>, uiEventHandler: UiEventHandler, clEventHandler: ClEventHandler, appView: AppView,
    mySocialData: Int, selectionPair: Pair<String, Boolean>?, confirmationPair: Pair<String, Boolean>?, map: Map<FriendsSectionType, Boolean>,
    modifier: Modifier = Modifier, networkTestTag: String,
    bottomContent: @Composable (BoxWithConstraintsScope) -> Unit, contentBox: @Composable (BoxScope, Modifier) -> Unit,
) = BoxWithConstraints(modifier.fillMaxSize().withTestTag(networkTestTag)) {
    val scope = this
    Column(Modifier.padding(24.dp), Arrangement.spacedBy(12.dp)) {
        HawkinsText(titleText)
        confirmationPair?.let { (handle, accepted) ->
            HawkinsText(stringResource(if (accepted) R.string.social_friends_screen_request_accepted else R.string.social_friends_screen_request_declined, handle))
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val box = this
            when {
                isSnapshot && friendsList.all { it.items.isEmpty() } ->
                    if (metricsEnabled) LoadingSpinner(Modifier.align(Alignment.Center)) else HawkinsText(stringResource(R.string.error_no_network_message), Modifier.align(Alignment.Center))
                else -> {
                    val online = stringResource(R.string.social_friends_screen_online_count, mySocialData)
                    val listState = rememberLazyListState()
                    // At the list's top, a section filled above the first row shows (the list would keep that row in place).
                    if (!listState.canScrollBackward) listState.requestScrollToItem(0)
                    SocialPlayersList(friendsList.map { if (it.type == FriendsSectionType.MyFriend) it.copy(note = online) else it }, requestActions(friendsList, selectionPair, uiEventHandler),
                        uiEventHandler, clEventHandler, appView, collapsible = true, emptyContent = { contentBox(box, it) }, state = listState)
                }
            }
        }
        bottomContent(scope)
        SocialButton(R.string.social_action_cancel, HawkinsButtonType.Tertiary) { uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack) }
    }
    if (errorState.isActive()) ErrorDialogs.ErrorDialogForCode({ uiEventHandler.onUiEvent(BaseUiEvent.CloseErrorDialog(errorState.errorId(), errorState.uiEventOnClose)) }, errorCode = errorState.errorCode)
}

/** The accept and decline buttons of each friend request; while one is answered ([answering]), its row waits. */
private fun requestActions(sections: List<FriendsSection>, answering: Pair<String, Boolean>?, uiEventHandler: UiEventHandler) =
    sections.filter { it.type == FriendsSectionType.Request }.flatMap { it.players() }.associate { player ->
        val busy = answering?.first == player.id
        player.id to persistentMapOf(
            SocialAction.ACCEPT_INVITE to ActionItem(R.string.social_accept_request_cta, HawkinsButtonType.Primary, busy) { uiEventHandler.onUiEvent(Answer(player, true)) },
            SocialAction.DECLINE_INVITE to ActionItem(R.string.social_dismiss_request_cta, HawkinsButtonType.Secondary, busy) { uiEventHandler.onUiEvent(Answer(player, false)) },
        )
    }
