package com.netflix.games.social.ui.viewmodels.events

import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.components.friends.FriendsSectionType
import com.netflix.games.social.ui.models.SocialUser
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

sealed interface Navigation : UiEvent {
    data object AddFriends : Navigation
    data class Profile(val playerId: String) : Navigation
}

sealed interface Click : ClEvent {
    data class AddFriends(val view: AppView, val target: AppView) : Click
}

/** The member accepts or declines [player]'s friend request. */
data class Answer(val player: SocialUser, val accept: Boolean) : UiEvent

/** The member folds or unfolds a section of the list. */
data class Toggle(val type: FriendsSectionType) : UiEvent
