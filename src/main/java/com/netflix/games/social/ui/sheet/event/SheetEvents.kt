package com.netflix.games.social.ui.sheet.event

import com.netflix.games.social.ui.events.playercard.PlayerCardClEvent
import com.netflix.games.social.ui.list.event.PlayerEvent
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** The report sheet's requests, under their names in [PlayerEvent]. */
interface SheetUiEvent : UiEvent {
    typealias SubmitReport = PlayerEvent.ReportPlayer
    typealias ActionCompleted = PlayerEvent.ActionDone
    typealias Cancelled = PlayerEvent.Cancelled
}

/** The report sheet's log events, under their names in [PlayerCardClEvent]. */
interface SheetClEvent : ClEvent {
    typealias Presented = PlayerCardClEvent.Shown
    typealias ActionSelected = PlayerCardClEvent.ActionClicked
    typealias Cancelled = PlayerCardClEvent.Cancelled
    typealias Closed = PlayerCardClEvent.Dismissed
}
