package com.netflix.games.social.ui.events.player

import com.netflix.games.social.ui.events.playercard.PlayerCardClEvent
import com.netflix.games.social.ui.list.event.PlayerEvent
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** The block sheet's requests, under their names in [PlayerEvent]. */
interface PlayerUiEvent : UiEvent {
    typealias Block = PlayerEvent.BlockPlayer
    typealias Unblock = PlayerEvent.UnblockPlayer
    typealias ActionCompleted = PlayerEvent.ActionDone
    typealias BlockCancelled = PlayerEvent.Cancelled
}

/** The block sheet's log events, under their names in [PlayerCardClEvent]. */
interface PlayerClEvent : ClEvent {
    typealias Impression = PlayerCardClEvent.Shown
    typealias ActionClicked = PlayerCardClEvent.ActionClicked
    typealias CancelClicked = PlayerCardClEvent.Cancelled
    typealias Dismissed = PlayerCardClEvent.Dismissed
}
