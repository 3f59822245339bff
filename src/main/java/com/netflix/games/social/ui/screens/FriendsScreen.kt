/*
 * Builds the friends screen in Compose. FriendsScreen reads each of the view model's flows as
 * lifecycle-aware state and passes the values, both event handlers and the view to FriendsContent.
 * It also hands FriendsContent two slot lambdas: one draws the add-friends button and the other
 * draws EmptyFriendsState inside a box. Both buttons end in the private senders below, which post
 * Navigation.AddFriends to the UI handler. Only the bottom button also sends a Click event.
 */
package com.netflix.games.social.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.components.friends.FriendsSection
import com.netflix.games.social.ui.components.friends.FriendsSectionType
import com.netflix.games.social.ui.components.friends.empty.EmptyFriendsState
import com.netflix.games.social.ui.models.FriendListItem
import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.ui.models.SocialUser
import com.netflix.games.social.ui.viewmodels.FriendsViewModel
import com.netflix.games.social.ui.viewmodels.events.Click
import com.netflix.games.social.ui.viewmodels.events.Navigation
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.common.compose.overWidthThreshold
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.persistentListOf

@Composable
fun FriendsScreen(
    viewModel: FriendsViewModel,
    modifier: Modifier = Modifier
) {
    val uiEventHandler = viewModel.uiEventHandler
    val clEventHandler = viewModel.clEventHandler
    val appView: AppView = viewModel.view
    // Each flow is read with collectAsStateWithLifecycle, so collection pauses while the lifecycle
    // is below STARTED (the default), and every new value recomposes this function.
    val snapshot = viewModel.snapshot.collectAsStateWithLifecycle().value
    val metricsEnabled =
        viewModel.metricsState.collectAsStateWithLifecycle().value
    val errorState = viewModel.errors.collectAsStateWithLifecycle().value
    val collectingState = viewModel.collectingState.collectAsStateWithLifecycle().value
    val myFriendsMetrics = viewModel.socialData.collectAsStateWithLifecycle().value
    val selectionPair = viewModel.selectionPair.collectAsStateWithLifecycle().value
    val confirmationPair = viewModel.confirmationPair.collectAsStateWithLifecycle().value
    val mapState = viewModel.mapState.collectAsStateWithLifecycle().value
    // friendsList is given an explicit initialValue, so the screen receives an empty persistent
    // list until the first emission arrives.
    val friendsList = viewModel.friendsList.collectAsStateWithLifecycle(
        initialValue = persistentListOf()
    ).value

    // stringResource is composable, so the title is resolved here during composition and passed
    // down as plain text.
    val screenTitle = stringResource(id = R.string.social_friends_screen_title)

    // The slots receive their scope from FriendsContent, which lets the button measure the
    // available width and lets the empty state align itself in the box.
    FriendsContent(
        titleText = screenTitle,
        isSnapshot = snapshot,
        metricsEnabled = metricsEnabled,
        errorState = errorState,
        isCollecting = collectingState,
        friendsList = friendsList,
        uiEventHandler = uiEventHandler,
        clEventHandler = clEventHandler,
        appView = appView,
        mySocialData = myFriendsMetrics,
        selectionPair = selectionPair,
        confirmationPair = confirmationPair,
        map = mapState,
        modifier = modifier,
        networkTestTag = "test_tag_friends_list_screen",
        bottomContent = { scope ->
            AddFriendsButton(
                uiEventHandler = uiEventHandler,
                clEventHandler = clEventHandler,
                appView = appView,
                scope = scope
            )
        },
        contentBox = { boxScope, boxModifier ->
            ContentBox(uiEventHandler, boxScope, boxModifier)
        }
    )
}

/**
 * Centres EmptyFriendsState in the supplied box with 12dp horizontal padding. Its button sends
 * only the navigation event, without the click event.
 */
@Composable
private fun ContentBox(
    uiEventHandler: UiEventHandler,
    boxScope: BoxScope,
    boxModifier: Modifier
) {
    // with(boxScope) brings BoxScope's align into reach. boxModifier is extended rather than
    // replaced, so whatever modifiers the caller passes in are kept.
    with(boxScope) {
        EmptyFriendsState(
            onButtonClick = {
                sendNavigation(uiEventHandler)
            },
            modifier = boxModifier
                .align(Alignment.Center)
                .padding(horizontal = 12.dp)
        )
    }
}

@Composable
private fun AddFriendsButton(
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    appView: AppView,
    scope: BoxWithConstraintsScope
) {
    // When the width is past the threshold the vertical padding is 10dp, otherwise 20dp. A layout
    // over the threshold therefore has 20dp less total height around the button.
    val maxWidthOverThreshold = scope.overWidthThreshold()
    HawkinsButton(
        buttonType = HawkinsButtonType.Secondary,
        label = stringResource(id = R.string.social_friends_screen_add_friends_cta_button),
        onClick = {
            sendAddFriendsClick(uiEventHandler, clEventHandler, appView)
        },
        startIcon = HawkinsIcon.AddFriend,
        buttonSize = HawkinsButtonSize.Large,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = if (maxWidthOverThreshold) 10.dp else 20.dp
            )
            .withTestTag("test_tag_add_friends_button")
    )
}

/**
 * Used only by the empty-state button, so it emits the navigation event alone.
 */
private fun sendNavigation(uiEventHandler: UiEventHandler) {
    uiEventHandler.onUiEvent(
        Navigation.AddFriends
    )
}

/**
 * Sends the navigation event first and then the click event, both for the same tap.
 */
private fun sendAddFriendsClick(
    uiEventHandler: UiEventHandler,
    clEventHandler: ClEventHandler,
    appView: AppView
) {
    uiEventHandler.onUiEvent(
        Navigation.AddFriends
    )
    // The click event carries the screen's appView and AppView.addFriendsButton, naming both the
    // hosting view and the button.
    clEventHandler.onClEvent(
        Click.AddFriends(appView, AppView.addFriendsButton)
    )
}

/**
 * One My Friends section holding a single connected, offline user with id "1", name "name" and a
 * null third argument.
 */
private val sampleMyFriends =
    listOf(
        FriendsSection(
            FriendsSectionType.MyFriend,
            R.string.social_friends_screen_my_friends_section_header,
            items = persistentListOf(
                FriendListItem.Friend(
                    SocialUser(
                        "1", "name", null,
                        SocialRelationship.CONNECTED,
                        PresenceStatus.OFFLINE
                    )
                )
            )
        )
    )

/**
 * The same section header with an empty item list.
 */
private val sampleNoFriends =
    listOf(
        FriendsSection(
            FriendsSectionType.MyFriend,
            R.string.social_friends_screen_my_friends_section_header,
            items = persistentListOf()
        )
    )
