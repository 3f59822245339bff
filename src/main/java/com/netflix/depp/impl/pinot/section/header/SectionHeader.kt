/*
 * Draws a section's optional title, followed by whatever content the caller supplies.
 */
package com.netflix.depp.impl.pinot.section.header

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.ElementRenderer
import com.netflix.depp.api.RenderContext
import com.netflix.depp.impl.pinot.gallery.HeaderStyle
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.mediaclient.util.withTestTag

/** A section's title (none when it has none) in [style], then [content]. */
@Composable
fun SectionHeader(
    renderer: ElementRenderer,
    context: RenderContext,
    section: ServerElementSectionData,
    style: HeaderStyle = HeaderStyle.default(),
    content: @Composable () -> Unit = {},
) {
    // A null title draws no text and adds no padding, so content moves up. The test tag includes
    // the section's edge id, so each section's header can be found on its own.
    section.title?.let {
        HawkinsText(it, Modifier.padding(start = 12.dp, top = 8.dp, bottom = 8.dp).withTestTag("section_header_${section.id}"), typography = style.typography)
    }
    // content runs whether or not a title was drawn.
    content()
}
