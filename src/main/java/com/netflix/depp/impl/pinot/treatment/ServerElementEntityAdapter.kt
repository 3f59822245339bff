/*
 * Picks the treatment for each ServerElementEntityData subtype and passes the host, data and
 * modifier to it unchanged. The render context is not forwarded to any treatment.
 */
package com.netflix.depp.impl.pinot.treatment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.ElementEntityAdapter
import com.netflix.depp.api.EventHost
import com.netflix.depp.api.RenderContext
import com.netflix.depp.impl.pinot.model.ServerElementEntityData

/**
 * Renders each kind of [ServerElementEntityData] with its matching treatment.
 */
class ServerElementEntityAdapter : ElementEntityAdapter<ServerElementEntityData> {
    @Composable
    override fun Render(
        context: RenderContext,
        host: EventHost,
        data: ServerElementEntityData,
        modifier: Modifier
    ) {
        // A subtype with no branch here gets no treatment from this adapter, so each new kind of
        // entity data needs its own case.
        when (data) {
            is ServerElementEntityData.AppIcon -> AppIconEntityTreatment.Content(host, data, modifier)
            is ServerElementEntityData.BoxShot -> BoxShotEntityTreatment.Content(host, data, modifier)
            is ServerElementEntityData.StandardBoxshot -> StandardBoxshotEntityTreatment.Content(host, data, modifier)
        }
    }
}
