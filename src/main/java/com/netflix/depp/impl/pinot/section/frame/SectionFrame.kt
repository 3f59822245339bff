/*
 * Wraps a section's content in a column under its header, with 16dp of space below it.
 */
package com.netflix.depp.impl.pinot.section.frame

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.MetricProvider
import com.netflix.depp.api.MetricScope
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.section.header.SectionHeader

/** A section's frame: its header above its content. */
object SectionFrame {
    /**
     * The header uses its default style and no inner content. Content follows it, so it sits below
     * the title, or at the top when the section has no title.
     */
    @Composable
    fun wrap(metric: MetricProvider, metricScope: MetricScope, section: ServerElementSectionData, content: @Composable () -> Unit) =
        Column(Modifier.padding(bottom = 16.dp)) {
            SectionHeader(metric, metricScope, section)
            content()
        }
}
