package com.netflix.games.social.ui.logging.events

import com.netflix.cl.model.AppView
import com.netflix.games.social.ui.components.players.SectionKey
import com.netflix.games.social.ui.models.Player
import com.netflix.mediaclient.ui.common.compose.ClEvent

/** What a list of players reports. */
sealed interface SocialPlayersListEvent : ClEvent {
    /** [player]'s row was shown on [view], in [section], at [index] among the players of all shown sections. */
    data class PlayerItem(val player: Player, val view: AppView, val section: SectionKey, val index: Int) : SocialPlayersListEvent
}
