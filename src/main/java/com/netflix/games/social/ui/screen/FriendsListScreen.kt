package com.netflix.games.social.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.viewmodel.FriendsListEvent
import com.netflix.games.social.ui.viewmodel.FriendsViewModel
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.nfgsdk.R

/** The friends list: a title, the member's friends by handle, and a way back. */
@Composable
fun FriendsListScreen(viewModel: FriendsViewModel) {
    val friends by viewModel.friends.collectAsState(emptyList())
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HawkinsText(stringResource(R.string.social_friends_screen_title))
        HawkinsText(stringResource(R.string.social_friends_screen_my_friends_section_header))
        friends.forEach { HawkinsText(it.playerName ?: it.id) }
        HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.social_friends_screen_add_friends_cta_button), { viewModel.send(FriendsListEvent.OpenAddFriends) })
        HawkinsButton(HawkinsButtonType.Tertiary, stringResource(R.string.social_action_cancel), { viewModel.send(FriendsListEvent.Back) })
    }
}
