/*
 * Renders a scrollable list of player sections, or a supplied empty-state composable when every
 * section is empty. SocialPlayersList picks which one to show and holds the per-section expanded
 * flags. playerItems fills the LazyColumn in a fixed order: an optional add-friends header, then a
 * spacer and a PlayerRow for each section that has players, then a footer. Player positions sent
 * through itemEvent are counted across all shown sections, and toggleSection writes the shared
 * expanded map that playerItems reads for each PlayerRow.
 */
package com.netflix.games.social.ui.components.players

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.ui.ActionItem
import com.netflix.games.social.ui.components.players.addfriends.AddFriendsHeader
import com.netflix.games.social.ui.logging.events.SocialPlayersListEvent
import com.netflix.games.social.ui.models.Player
import com.netflix.mediaclient.ui.common.compose.ClEventHandler
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import kotlinx.collections.immutable.ImmutableMap

@Composable
fun SocialPlayersList(
    sections: List<PlayerSection>,
    playerActions: Map<String, ImmutableMap<SocialAction, ActionItem<Unit>>>,
    uiHandler: UiEventHandler,
    clHandler: ClEventHandler,
    view: AppView,
    collapsible: Boolean,
    modifier: Modifier = Modifier,
    emptyContent: (@Composable (Modifier) -> Unit)? = null,
    state: LazyListState = rememberLazyListState(),
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    addFriendsButton: (@Composable () -> Unit)? = null
) {
    // When there are sections but none of them has players, the empty content replaces the list
    if (sections.isNotEmpty() && sections.all { it.players().isEmpty() } && emptyContent != null) {
        // An empty sections list does not take this branch, so it still shows the list with only
        // its header and footer.
        emptyContent(Modifier)
    } else {
        // remember has no keys, so the map is built once from the first sections. Sections that
        // appear later have no entry and are read as expanded. Because it is a snapshot map,
        // writes from toggleSection recompose the list.
        val expanded = remember { sections.map { it.sectionKey() to true }.toMutableStateMap() }
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(top = topPadding, bottom = bottomPadding)
        ) {
            playerItems(addFriendsButton, sections, collapsible, expanded, playerActions, uiHandler, clHandler, view, state, this)
        }
    }
}

@Composable
private fun spacer(index: Int, scope: LazyItemScope) {
    // index counts only sections that have players, so the first shown section gets no gap above
    // it and each later one gets 20dp.
    Spacer(modifier = Modifier.size(if (index == 0) 0.dp else 20.dp))
}

private fun itemEvent(
    offsets: Map<Int, Int>,
    index: Int,
    clHandler: ClEventHandler,
    view: AppView,
    section: PlayerSection,
    player: Player,
    indexInSection: Int
) {
    // Sends the player's position across all shown sections. With sections of 3 and 2 players, the
    // offsets are 0 and 3, so the second player of the second section is sent as 1 + 3 = 4.
    clHandler.onClEvent(
        SocialPlayersListEvent.PlayerItem(player, view, section.sectionKey(), indexInSection + (offsets[index] ?: 0))
    )
}

@Composable
private fun sectionHeader(
    collapsible: Boolean,
    addFriendsButton: @Composable (() -> Unit),
    scope: LazyItemScope
) {
    // The caller's button is drawn as the header's content.
    AddFriendsHeader(collapsible) { header(addFriendsButton) }
}

@Composable
private fun header(addFriendsButton: @Composable (() -> Unit)) {
    addFriendsButton()
}

// A section without an entry counts as expanded, so toggling it collapses it
private fun toggleSection(
    expanded: SnapshotStateMap<SectionKey, Boolean>,
    section: PlayerSection,
    key: SectionKey
) {
    val wasExpanded = expanded[section.sectionKey()]
    // A stored true becomes false and a stored false becomes true.
    expanded[section.sectionKey()] = wasExpanded != null && !wasExpanded
}

private fun playerItems(
    addFriendsButton: (@Composable () -> Unit)?,
    list: List<PlayerSection>,
    collapsible: Boolean,
    expanded: SnapshotStateMap<SectionKey, Boolean>,
    playerActions: Map<String, ImmutableMap<SocialAction, ActionItem<Unit>>>,
    uiHandler: UiEventHandler,
    clHandler: ClEventHandler,
    view: AppView,
    state: LazyListState,
    scope: LazyListScope
) {
    if (addFriendsButton != null) {
        // The header comes before every section and has a fixed key, so the lazy list keeps its
        // identity across recompositions.
        scope.item(key = "SocialPlayersList - Add friends", contentType = "Add friends type") {
            sectionHeader(collapsible, addFriendsButton, this)
        }
    }

    // Offsets and rendering both use this filtered list, so a section's index means the same in
    // both.
    val filter = list.filter { it.players().isNotEmpty() }
    // Position of each section's first player among the players of all shown sections
    val offsets = LinkedHashMap<Int, Int>()
    var playerCount = 0
    filter.forEachIndexed { index, section ->
        offsets[index] = playerCount
        playerCount += section.players().size
    }

    for (iter in filter.withIndex()) {
        val index = iter.index
        val section = iter.value
        // Spacer keys embed the section key, so section keys must be distinct, because LazyColumn
        // rejects duplicate item keys.
        scope.item(key = "SocialPlayersList - Section spacer: " + section.sectionKey(), contentType = "Spacer") {
            spacer(index, this)
        }
        // A missing entry defaults to expanded, which matches how toggleSection treats it.
        val isExpanded = expanded[section.sectionKey()] ?: true
        // The event and toggle lambdas capture this iteration's index and section, so each row
        // reports and toggles only its own section.
        PlayerRow(scope, section, playerActions, uiHandler, clHandler, view, state, { player, indexInSection ->
            itemEvent(offsets, index, clHandler, view, section, player, indexInSection)
        }, collapsible, { key ->
            toggleSection(expanded, section, key)
        }, Modifier, isExpanded)
    }

    // The footer always comes last, even when no section has players.
    scope.item {
        PlayersFooter()
    }
}
