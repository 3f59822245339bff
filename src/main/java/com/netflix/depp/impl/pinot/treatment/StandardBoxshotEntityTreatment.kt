/*
 * Renders a standard boxshot entity the same way as the plain boxshot treatment. It draws a
 * BoxshotTile with the vertical artwork URL and the entity title, and a tap sends a Click UiEvent
 * for the entity to the host's event sink.
 */
package com.netflix.depp.impl.pinot.treatment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.EventHost
import com.netflix.depp.api.UiEvent
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.ui.BoxshotTile
import com.netflix.mediaclient.util.ModifierTags

internal object StandardBoxshotEntityTreatment {
    @JvmStatic
    @Composable
    fun Content(
        host: EventHost,
        entity: ServerElementEntityData.StandardBoxshot,
        modifier: Modifier = Modifier
    ) {
        val metricsElement = entity.treatment
        
        val image = metricsElement.contextualArtwork?.verticalArtwork?.basicImage
        
        val imageUrl = image?.url
        // Nothing is shown when the entity has no boxshot image
        if (imageUrl != null) {
            
            // A missing title becomes an empty label; only a missing image URL suppresses the
            // tile.
            val label = entity.title.orEmpty()
            
            // The tag prefix differs from the plain boxshot one, e.g. section 1, row 0 gives
            // "PinotStandardBoxshotEntityTreatment:1_r:0".
            val metricModifier = ModifierTags.withTag(
                modifier,
                "PinotStandardBoxshotEntityTreatment:${entity.sectionId}_r:${entity.row}"
            )
            // The click lambda reads the event sink only when the tile is clicked.
            BoxshotTile.Content(
                label,
                imageUrl,
                { host.eventSink().invoke(UiEvent(entity, UiEvent.Type.Click)) },
                metricModifier
            )
        }
    }
}
