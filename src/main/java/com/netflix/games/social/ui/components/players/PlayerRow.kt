/*
 * Emits one friends-list section into a lazy list: a header item, then one item per player unless
 * the section is folded. A player's row either opens his profile when pressed or shows the action
 * buttons found for his id, and while one of his actions runs, a spinner replaces all of those
 * buttons. The keys of the header and the rows both start from the section's type.
 */
package com.netflix.games.social.ui.components.players

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.ActionItem
import com.netflix.games.social.ui.components.friends.FriendsSection
import com.netflix.games.social.ui.components.friends.FriendsSectionType
import com.netflix.games.social.ui.compose.SocialButton
import com.netflix.games.social.ui.compose.SocialPlayerRow
import com.netflix.games.social.ui.models.Player
import com.netflix.games.social.ui.viewmodels.events.Navigation
import com.netflix.hawkins.consumer.component.progress.LoadingSpinner
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.util.withTestTag
import kotlinx.collections.immutable.ImmutableMap

/** A section of a list of players: the friends list's sections. */
typealias PlayerSection = FriendsSection

/**
 * Header and row keys are built from this, so each section in one list needs its own type.
 */
typealias SectionKey = FriendsSectionType

/**
 * [section]'s header (a tap folds it where the list is [collapsible]; [onToggle]) and, while [isExpanded], a row per
 * player, reported through [onShown] as it shows: the buttons of his [playerActions] (a spinner while one runs), or
 * without any a press that opens his card.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
fun PlayerRow(
    scope: LazyListScope,
    section: PlayerSection,
    playerActions: Map<String, ImmutableMap<SocialAction, ActionItem<Unit>>>,
    uiHandler: UiEventHandler,
    clHandler: ClEventHandler,
    view: AppView,
    state: LazyListState,
    onShown: (Player, Int) -> Unit,
    collapsible: Boolean,
    onToggle: (SectionKey) -> Unit,
    modifier: Modifier,
    isExpanded: Boolean,
) {
    val key = section.sectionKey()
    // The header is the header string, then the note after a middle dot when a note is set; it is
    // tappable only in a collapsible list, and a tap hands the section key to onToggle.
    scope.item(key = "PlayerRow - Header: $key") {
        HawkinsText(listOfNotNull(stringResource(section.headerId), section.note).joinToString(" · "),
            (if (collapsible) modifier.clickable { onToggle(key) } else modifier).withTestTag("section:$key"))
    }
    // A folded section keeps its header and emits no rows.
    if (!isExpanded) return
    // Prefixing the player id with the section type keeps a player who appears in two sections
    // from repeating a key; onShown runs each time a row enters composition, so scrolling it back
    // into view reports it again.
    scope.itemsIndexed(section.players(), key = { _, player -> "PlayerRow - $key: ${player.id}" }) { index, player ->
        LaunchedEffect(player.id) { onShown(player, index) }
        // A player with no entry in playerActions gets an empty map, which turns his row into a
        // profile link.
        val actions = playerActions[player.id].orEmpty()
        // Only rows without actions respond to a press and carry the friend: test tag; on rows
        // with actions, only the buttons respond.
        Box(Modifier.padding(vertical = 6.dp).then(if (actions.isEmpty()) Modifier.clickable { uiHandler.onUiEvent(Navigation.Profile(player.id)) }.withTestTag("friend:${player.id}") else Modifier)) {
            SocialPlayerRow(player) {
                // While any of the player's actions is in progress, all of his buttons give way to
                // a 24dp spinner, so no second action can start from this row.
                if (actions.values.any { it.inProgress }) LoadingSpinner(Modifier.size(24.dp))
                else actions.values.forEach { SocialButton(it.label, it.type, player.id) { it.onClick() } }
            }
        }
    }
}

/** The room below the last row. */
@Composable
fun PlayersFooter() = Spacer(Modifier.height(24.dp))
