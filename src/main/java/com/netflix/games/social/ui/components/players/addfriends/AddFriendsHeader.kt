package com.netflix.games.social.ui.components.players.addfriends

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The add-friends button at the top of a list of players; a list of foldable sections keeps it closer to them. */
@Composable
fun AddFriendsHeader(collapsible: Boolean, content: @Composable () -> Unit) =
    Box(Modifier.fillMaxWidth().padding(bottom = if (collapsible) 8.dp else 16.dp)) { content() }
