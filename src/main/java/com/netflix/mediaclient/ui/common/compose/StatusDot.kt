/*
 * Draws a small presence marker for a PresenceStatus: a filled circle in the success color when
 * available and a 2 dp ring when away. The caller's modifier goes straight to the shape, so the
 * caller sets its size and position.
 */
package com.netflix.mediaclient.ui.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.models.PresenceStatus
import com.netflix.hawkins.consumer.tokens.HTokens
import com.netflix.hawkins.consumer.tokens.color.getElement
import com.netflix.mediaclient.ui.common.compose.Circle
import com.netflix.mediaclient.ui.common.compose.Ring

object StatusDot {

    @Composable
    fun StatusDot(status: PresenceStatus, modifier: Modifier = Modifier) {
        when(status) {
            PresenceStatus.Available -> {
                Circle(
                    color = getElement(HTokens.Color.semanticSuccess),
                    modifier = modifier,
                )
            }
            PresenceStatus.Away -> {
                Ring(
                    color = getElement(HTokens.Color.surfaceBrightRegular),
                    strokeWidth = 2.dp,
                    modifier = modifier,
                )
            }
            // Nothing is drawn for NA, so no layout node is added.
            PresenceStatus.NA -> {}
        }
    }
}
