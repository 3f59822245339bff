/*
 * Draws a player's presence status as the shared status dot, passing the modifier through.
 */
package com.netflix.games.social.ui.components.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.games.social.ui.models.PresenceStatus
import com.netflix.mediaclient.ui.common.compose.StatusDot

@Composable
fun PresenceIndicator(status: PresenceStatus, modifier: Modifier = Modifier) = StatusDot.StatusDot(status, modifier)
