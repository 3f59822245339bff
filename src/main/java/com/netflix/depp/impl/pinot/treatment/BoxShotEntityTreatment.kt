/*
 * Renders a boxshot entity as a BoxshotTile that shows the vertical artwork image and is labelled
 * with the entity title. A tap sends a Click UiEvent for the entity through the host's event sink.
 * The image URL is the only input that must be present.
 */
package com.netflix.depp.impl.pinot.treatment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.EventHost
import com.netflix.depp.api.UiEvent
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.ui.BoxshotTile
import com.netflix.mediaclient.util.ModifierTags

internal object BoxShotEntityTreatment {
    @JvmStatic
    @Composable
    fun Content(
        host: EventHost,
        entity: ServerElementEntityData.BoxShot,
        modifier: Modifier = Modifier,
    ) {
        
        val metricsElement = entity.treatment.contextualArtwork?.verticalArtwork?.basicImage
        
        val metricsText = metricsElement?.url
        // Nothing is shown when the entity has no boxshot image
        if (metricsText != null) {
            
            // A null title becomes an empty label and does not hide the tile.
            val metricsLabel = entity.title.orEmpty()
            
            // Unlike the app icon tag, this one has no "_s:" marker, e.g. section 3, row 2 gives
            // "PinotBoxShotEntityTreatment:3_r:2".
            val metricsModifier = ModifierTags.withTag(
                modifier,
                "PinotBoxShotEntityTreatment:${entity.sectionId}_r:${entity.row}"
            )
            BoxshotTile.Content(
                metricsLabel,
                metricsText,
                { host.eventSink().invoke(UiEvent(entity, UiEvent.Type.Click)) },
                metricsModifier
            )
        }
    }
}
