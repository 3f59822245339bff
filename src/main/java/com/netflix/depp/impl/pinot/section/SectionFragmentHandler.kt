package com.netflix.depp.impl.pinot.section

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.FragmentHandler
import com.netflix.depp.api.RenderContext
import com.netflix.depp.impl.FragmentHandlers
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.section.header.SectionHeader
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionFragment

/** Draws a section on its own: its header, then each of its cards. */
class SectionFragmentHandler : FragmentHandler<SectionFragment, ServerElementSectionData> {
    @Composable
    override fun Render(context: RenderContext, holder: ServerElementSectionData, modifier: Modifier) {
        val entities = when (holder) {
            is ServerElementSectionData.SingleItemSectionData -> listOfNotNull(holder.entity)
            is ServerElementSectionData.EntityListSectionData -> holder.entities
        }
        Column(modifier.padding(start = 12.dp, bottom = 16.dp)) {
            SectionHeader(context.renderer, context, holder)
            entities.forEach { FragmentHandlers.moduleHandler().Render(context, it, Modifier) }
        }
    }
}

/** Whether a carousel ends with a placeholder card: while it has more cards to load. */
internal object SectionFooter {
    fun isShown(hasMore: Boolean) = hasMore
}
