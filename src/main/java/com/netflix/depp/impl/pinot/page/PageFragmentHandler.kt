package com.netflix.depp.impl.pinot.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.FragmentHandler
import com.netflix.depp.api.RenderContext
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.nfgsdk.internal.graphql.data.fragment.PageFragment

/** Draws a page: its sections one under another in a list that loads more as it scrolls. */
class PageFragmentHandler : FragmentHandler<PageFragment, ServerElementPageData.PageData> {
    private val page = PageMetrics()

    @Composable
    override fun Render(context: RenderContext, holder: ServerElementPageData.PageData, modifier: Modifier) =
        page.renderPage(context.renderer, context, holder, PaddingValues(vertical = 8.dp), modifier)
}
