package com.netflix.games.social.ui.events.playercard

import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.list.event.PlayerEvent
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** The relationship sheet's requests, under their names in [PlayerEvent]. */
interface PlayerCardUiEvent : UiEvent {
    typealias SendInvite = PlayerEvent.SendInvite
    typealias AcceptInvite = PlayerEvent.AcceptInvite
    typealias DeclineInvite = PlayerEvent.DeclineInvite
    typealias Unblock = PlayerEvent.UnblockPlayer
    typealias RemoveFriend = PlayerEvent.RemoveFriend
    typealias Block = PlayerEvent.SetLatest
    typealias Report = PlayerEvent.ShowReport
    typealias ActionHandled = PlayerEvent.ActionDone
}

/** What the player card and its sheets log: shown, an action or option chosen, cancelled, dismissed. */
sealed interface PlayerCardClEvent : ClEvent {
    data class Shown(val player: SocialPlayer, val view: AppView, val target: AppView) : PlayerCardClEvent
    data class ActionClicked(val player: SocialPlayer, val action: SocialAction, val view: AppView, val target: AppView) : PlayerCardClEvent
    data class Cancelled(val player: SocialPlayer, val view: AppView, val target: AppView) : PlayerCardClEvent
    data class Dismissed(val player: SocialPlayer, val view: AppView, val target: AppView) : PlayerCardClEvent
    data class OptionSelected(val view: AppView, val target: AppView) : PlayerCardClEvent
}
