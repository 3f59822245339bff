/*
 * Hands one card to whatever renderer the context carries, with the context itself serving as the
 * metric scope.
 */
package com.netflix.depp.impl.pinot.module

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.FragmentHandler
import com.netflix.depp.api.RenderContext
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModuleFragment

/** Draws one card through the page's renderer. */
class ModuleFragmentHandler : FragmentHandler<ModuleFragment, ServerElementEntityData> {
    /**
     * The modifier passes through unchanged, so the caller controls the card's layout.
     */
    @Composable
    override fun Render(context: RenderContext, holder: ServerElementEntityData, modifier: Modifier) =
        context.renderer.renderElement(context, holder, modifier)
}
