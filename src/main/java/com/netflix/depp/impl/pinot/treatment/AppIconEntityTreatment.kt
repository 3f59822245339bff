/*
 * Renders an app icon entity as an AppIconTile, taking the title, caption, first tag and icon URL
 * from the entity's treatment data. A tap sends a Click UiEvent for the entity through the host's
 * event sink. Only the onGame details are required; every other piece may be null and is passed on
 * as null.
 */
package com.netflix.depp.impl.pinot.treatment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.EventHost
import com.netflix.depp.api.UiEvent
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.ui.AppIconTile
import com.netflix.mediaclient.util.ModifierTags

internal object AppIconEntityTreatment {

    @JvmStatic
    @Composable
    fun Content(
        host: EventHost,
        entity: ServerElementEntityData.AppIcon,
        modifier: Modifier = Modifier,
    ) {
        val fragment = entity.treatment
        val metricsElement = fragment.unifiedEntity?.onGame
        // Nothing is shown when the entity has no app icon details
        if (metricsElement != null) {
            
            // The tag is built from sectionId and row, e.g. section 3, row 2 gives
            // "PinotAppIconEntityTreatment_s:3_r:2".
            val metricsModifier = ModifierTags.withTag(
                modifier,
                "PinotAppIconEntityTreatment_s:${entity.sectionId}_r:${entity.row}"
            )
            // The title falls back to an empty string when onGame has no title, while caption, tag
            // and icon URL stay nullable.
            var title = ""
            val metricsText = metricsElement.title
            
            
            metricsText?.let { title = it }
            val caption = fragment.unifiedEntity?.subGameInfo?.subGame?.displaySubtitle
            // Only the first tag's display name is used, so an empty or null tag list gives null.
            val firstTag = metricsElement.tags?.firstOrNull()?.displayName
            val iconUrl = fragment.contextualArtwork?.icon?.basicImage?.url
            // The click lambda reads host.eventSink() only when the tile is clicked.
            AppIconTile.Content(
                title,
                caption,
                iconUrl,
                firstTag,
                { host.eventSink().invoke(UiEvent(entity, UiEvent.Type.Click)) },
                metricsModifier
            )
        }
    }

}
