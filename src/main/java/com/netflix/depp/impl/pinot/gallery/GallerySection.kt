/*
 * Builds a gallery section as a vertical lazy list: a header item, then rows of up to three
 * entities, then an optional footer item. GallerySection creates the list state, and
 * sectionContent fills the list through gallerySection. sectionContent appends the footer item
 * only when gallerySection returns Shown. The same state object is then passed to
 * ObserveListState. gallerySection only needs a LazyListScope, so its items can also be added to a
 * list built elsewhere.
 */
package com.netflix.depp.impl.pinot.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.netflix.depp.impl.footer.sectionFooterRenderer
import com.netflix.depp.impl.list.ObserveListState
import com.netflix.depp.impl.pinot.section.header.SectionHeader
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

@Composable
internal fun GallerySection(
    renderer: com.netflix.depp.api.ElementRenderer,
    context: com.netflix.depp.api.RenderContext,
    section: ServerElementSectionData.Gallery,
) {
    // Remembering the state keeps the scroll position across recompositions, and it is the same
    // state ObserveListState receives.
    val state = rememberLazyListState()

    LazyColumn(Modifier.fillMaxWidth(), state) {
        sectionContent(renderer, context, section, this)
    }
    ObserveListState(context, section, state)
}

private fun sectionContent(
    renderer: com.netflix.depp.api.ElementRenderer,
    context: com.netflix.depp.api.RenderContext,
    section: ServerElementSectionData.Gallery,
    scope: LazyListScope,
) {
    if (gallerySection(scope, renderer, context, section) == com.netflix.depp.api.SectionFooter.Shown) {
        // The footer is a separate lazy item after the last row, so it is composed only when
        // scrolled near.
        scope.item { sectionFooterRenderer().RenderFooter(section, Modifier) }
    }
}

/**
 * Every row reports the same content type, so a row's composition can be reused for any other row,
 * whether it holds one, two or three entities.
 */
private fun galleryRowContentType(row: List<*>): Any = "GalleryRow"

// Adds the header and the rows of three entities; the result tells whether a footer item should follow.
fun gallerySection(
    scope: LazyListScope,
    renderer: com.netflix.depp.api.ElementRenderer,
    context: com.netflix.depp.api.RenderContext,
    section: ServerElementSectionData.Gallery,
): com.netflix.depp.api.SectionFooter {
    scope.item { SectionHeader(renderer, context, section, HeaderStyle.default()) }
    // chunked(3) keeps entity order and only the last chunk can be short. For example, 7 entities
    // give chunks of 3, 3 and 1, so the last row gets 2 empty boxes. No entities give the header
    // alone.
    val chunks = section.entities.chunked(3)

    scope.items(chunks.size, contentType = { galleryRowContentType(chunks[it]) }) { index ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for (entity in chunks[index]) {
                // weight(1f) splits the row width equally into three cells, and
                // propagateMinConstraints passes the cell's minimum size on to the rendered
                // element.
                Box(Modifier.padding(bottom = 6.dp).weight(1f), propagateMinConstraints = true) {
                    renderer.RenderElement(context, entity)
                }
            }

            // Empty boxes fill the remaining columns of a short row so the cells keep the same width.
            repeat(3 - chunks[index].size) {
                Box(Modifier.padding(bottom = 6.dp).weight(1f))
            }
        }
    }

    val hasLargePreview = section.hasMore

    // The footer (the placeholder of cards still to load) shows only while the section has more, on a
    // regular-size context.
    return if (hasLargePreview && !context.isCompact) com.netflix.depp.api.SectionFooter.Shown
    else com.netflix.depp.api.SectionFooter.Hidden
}
