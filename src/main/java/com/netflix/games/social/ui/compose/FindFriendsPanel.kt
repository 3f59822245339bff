/*
 * Lays out the find-friends screen as one scrolling column, driven by FindFriendsViewModel. It
 * holds a handle field and search button, the player found with an invite or cancel button that
 * depends on his relationship, incoming requests with accept and decline, and suggested handles
 * that refill the field and search again. Each button calls the view model directly; the screen
 * itself keeps only the typed text.
 */
package com.netflix.games.social.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.ui.SearchState
import com.netflix.games.social.ui.components.avatar.PlayerAvatarItem
import com.netflix.games.social.ui.findfriends.FindFriendsViewModel
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.games.social.ui.viewmodels.NavEvent
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.mediaclient.ui.common.compose.BaseUiEvent
import com.netflix.nfgsdk.R

/** Find friends: search by handle, the found player with his invite, friend requests with accept and decline, suggestions. */
@Composable
fun setupFindFriendsPanel(viewModel: FindFriendsViewModel) {
    // Held with remember, so the typed text survives recomposition but not a configuration change.
    var handle by remember { mutableStateOf("") }
    // Null until the view model finds a player; while it is null no result row shows.
    val found by viewModel.found.collectAsState(null)
    // collectAsState without an initial value works only on a StateFlow, whose current value is
    // read at once.
    val state by viewModel.searchState().collectAsState()
    val invites by viewModel.invites.collectAsState(emptyList())
    // Null until the first emission, which hides both the suggestions header and the suggestion
    // buttons.
    val suggestions by viewModel.searchResults().collectAsState(null)
    Column(Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        HawkinsText(stringResource(R.string.social_friends_screen_add_friends_cta_button))
        OutlinedTextField(handle, { handle = it }, Modifier.fillMaxWidth().testTag("search"), singleLine = true,
            label = { Text(stringResource(R.string.social_find_friends_search_hint)) })
        // Searches the trimmed text, so "  abc " is sent as "abc", while the field keeps what was
        // typed.
        SocialButton(R.string.social_find_friends_search_cta, HawkinsButtonType.Primary) { viewModel.search(handle.trim()) }
        // Only a failed search shows the not-found line; idle and loading show nothing here.
        if (state is SearchState.Failure) HawkinsText(stringResource(R.string.social_find_friends_not_found))
        found?.let { player ->
            SocialPlayerRow(player) {
                // When a request has already been sent, the row shows that label and a cancel
                // button.
                if (player.relationship == SocialRelationship.OUTGOING_INVITE) {
                    HawkinsText(stringResource(R.string.social_player_card_player_sent_request))
                    SocialButton(R.string.social_action_cancel, HawkinsButtonType.Secondary, player.id) { viewModel.cancel(player.id) }
                } else if (player.relationship in listOf(SocialRelationship.NONE, SocialRelationship.SUGGESTED)) {
                    // Only a player with no relationship, or a suggested one, gets an invite
                    // button; any other relationship, such as a friend, shows the row with no
                    // button.
                    SocialButton(R.string.social_player_card_send_friend_request_cta_button, HawkinsButtonType.Primary, player.id) { viewModel.invite(player.id) }
                }
            }
        }
        // The requests header appears only while at least one request is pending.
        if (invites.isNotEmpty()) HawkinsText(stringResource(R.string.social_find_friends_requests_header))
        invites.forEach { player ->
            SocialPlayerRow(player) {
                // Each request gets accept and decline buttons; their test tags carry the player's
                // id, so the rows stay distinct.
                SocialButton(R.string.social_accept_request_cta, HawkinsButtonType.Primary, player.id) { viewModel.accept(player.id) }
                SocialButton(R.string.social_dismiss_request_cta, HawkinsButtonType.Secondary, player.id) { viewModel.decline(player.id) }
            }
        }
        // An empty handles list hides the header, just as a null one does.
        suggestions?.handles?.takeIf { it.isNotEmpty() }?.let { HawkinsText(stringResource(R.string.social_find_friends_suggestions_header)) }
        // A suggestion puts its handle into the field and searches it as it came, without
        // trimming.
        suggestions?.handles?.forEach { suggested ->
            HawkinsButton(HawkinsButtonType.Tertiary, suggested, { handle = suggested; viewModel.search(suggested) }, Modifier.testTag("suggested:$suggested"))
        }
        // Cancel leaves the screen by sending the back-navigation event.
        SocialButton(R.string.social_action_cancel, HawkinsButtonType.Tertiary) { viewModel.uiEventHandler.onUiEvent(BaseUiEvent.NavigationBack) }
    }
}

/** A player's avatar and handle, then the actions the screen offers on him. */
@Composable
internal fun SocialPlayerRow(player: SocialPlayer, actions: @Composable () -> Unit) {
    // The avatar keeps its own size, and the weighted column takes the rest of the width.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        PlayerAvatarItem(player)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Falls back to the player's id when he has no name.
            HawkinsText(player.playerName ?: player.id)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { actions() }
        }
    }
}

/** A button whose test tag is its label, followed by the player's id for a button on a player's row. */
@Composable
internal fun SocialButton(label: Int, type: HawkinsButtonType, playerId: String? = null, onClick: () -> Unit) {
    val text = stringResource(label)
    // The tag is the label text alone, or the text followed by ":" and the player id when one is
    // given; a label with player p1 gives "<text>:p1".
    HawkinsButton(type, text, onClick, Modifier.testTag(listOfNotNull(text, playerId).joinToString(":")))
}
