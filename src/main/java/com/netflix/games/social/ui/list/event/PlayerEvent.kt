package com.netflix.games.social.ui.list.event

import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.events.player.PlayerUiEvent
import com.netflix.games.social.ui.events.playercard.PlayerCardUiEvent
import com.netflix.games.social.ui.models.PlayerData
import com.netflix.games.social.ui.models.ReportTarget
import com.netflix.games.social.ui.sheet.event.SheetUiEvent
import com.netflix.mediaclient.ui.common.compose.ClEvent
import com.netflix.mediaclient.ui.common.compose.UiEvent

/** What the player card and its sheets ask of their view model. */
sealed interface PlayerEvent : PlayerCardUiEvent, PlayerUiEvent, SheetUiEvent {
    data class SendInvite(val playerId: String, val flag: Boolean = false) : PlayerEvent
    data class AcceptInvite(val playerId: String, val flag: Boolean = false) : PlayerEvent
    data class DeclineInvite(val playerId: String, val flag: Boolean = false) : PlayerEvent
    data class RemoveFriend(val playerId: String) : PlayerEvent
    data class BlockPlayer(val playerId: String) : PlayerEvent
    data class UnblockPlayer(val playerId: String, val flag: Boolean = false) : PlayerEvent
    data class ReportPlayer(val target: ReportTarget) : PlayerEvent
    data class LoadMetrics(val playerId: String) : PlayerEvent
    data class Refresh(val playerId: String) : PlayerEvent
    data class ResetLoad(val flag: Boolean, val event: UiEvent? = null) : PlayerEvent
    data class ResetLatest(val flag: Boolean, val event: UiEvent? = null) : PlayerEvent
    data class ResetPlayer(val flag: Boolean, val event: PlayerEvent? = null) : PlayerEvent
    data class RemoveAction(val playerId: String, val action: SocialAction) : PlayerEvent
    data class SetLatest(val data: PlayerData, val view: AppView) : PlayerEvent
    data class ShowBlock(val playerId: String, val view: AppView) : PlayerEvent
    data class ShowReport(val data: PlayerData, val view: AppView) : PlayerEvent
    data class ActionDone(val playerId: String, val action: SocialAction) : PlayerEvent
    data class Cancelled(val playerId: String) : PlayerEvent
    data object Dismiss : PlayerEvent
}

/** What a player list logs about its cards. */
sealed interface CardEvent : ClEvent {
    data class Impression(val item: PlayerData, val position: Int, val extra: String? = null) : CardEvent
    data class Press(val source: AppView, val position: Int, val extra: String? = null) : CardEvent
    data class Select(val position: Int, val item: PlayerData) : CardEvent
    data class Tap(val item: PlayerData, val source: AppView, val position: Int, val extra: String? = null) : CardEvent
    data class Change(val data: SocialAction, val extra: String?, val source: AppView) : CardEvent
    data class Close(val source: AppView, val extra: String?, val position: Int) : CardEvent
}
