package com.netflix.games.social.ui.components.friends

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.compose.SocialButton
import com.netflix.games.social.ui.compose.SocialPlayerRow
import com.netflix.games.social.ui.models.FriendListItem
import com.netflix.games.social.ui.viewmodels.events.Answer
import com.netflix.games.social.ui.viewmodels.events.Navigation
import com.netflix.games.social.ui.viewmodels.events.Toggle
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.progress.LoadingSpinner
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import kotlinx.collections.immutable.ImmutableList

enum class FriendsSectionType { Request, MyFriend }

/** A part of the friends list: its header and its players. */
data class FriendsSection(val type: FriendsSectionType, val headerId: Int, val items: ImmutableList<FriendListItem>)

/** The section's header (a tap folds it, [note] follows its title), then a row per player: requests with accept and decline, friends opening their card. */
@Composable
fun FriendsSection(section: FriendsSection, folded: Boolean, answering: Pair<String, Boolean>?, uiEventHandler: UiEventHandler, note: String? = null) {
    HawkinsText(listOfNotNull(stringResource(section.headerId), note).joinToString(" · "),
        Modifier.clickable { uiEventHandler.onUiEvent(Toggle(section.type)) }.withTestTag("section:${section.type}"))
    if (!folded) section.items.forEach { item ->
        val player = item.user
        if (section.type == FriendsSectionType.MyFriend) Box(Modifier.clickable { uiEventHandler.onUiEvent(Navigation.Profile(player.id)) }.withTestTag("friend:${player.id}")) {
            SocialPlayerRow(player) {}
        } else SocialPlayerRow(player) {
            if (answering?.first == player.id) LoadingSpinner(Modifier.size(24.dp)) else {
                SocialButton(R.string.social_accept_request_cta, HawkinsButtonType.Primary, player.id) { uiEventHandler.onUiEvent(Answer(player, true)) }
                SocialButton(R.string.social_dismiss_request_cta, HawkinsButtonType.Secondary, player.id) { uiEventHandler.onUiEvent(Answer(player, false)) }
            }
        }
    }
}
