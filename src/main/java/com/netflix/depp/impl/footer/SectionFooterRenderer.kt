package com.netflix.depp.impl.footer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.render.ElementRenderer

/** A section's footer: the placeholder of the cards it is still to load. */
object SectionFooterRenderer {
    @Composable
    fun RenderFooter(section: ServerElementSectionData, modifier: Modifier) = ElementRenderer.instance().draw(section, modifier)
}

fun sectionFooterRenderer() = SectionFooterRenderer
