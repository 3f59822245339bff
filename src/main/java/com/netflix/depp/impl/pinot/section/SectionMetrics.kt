/*
 * Renders an entity-row section as a horizontal lazy row inside the section frame. It reports each
 * card as shown and may append a repeat of the last card. One remembered LazyListState drives the
 * row, the item tracker and ObserveListState, so all three see the same scroll positions.
 */
package com.netflix.depp.impl.pinot.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.MetricProvider
import com.netflix.depp.api.MetricScope
import com.netflix.depp.impl.list.ObserveListState
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.section.frame.SectionFrame
import com.netflix.depp.impl.render.ElementRenderer
import com.netflix.depp.impl.tracking.ListTracking
import kotlinx.coroutines.launch

@Composable
fun SectionMetrics(metric: MetricProvider, metricScope: MetricScope, section: ServerElementSectionData.EntityRow) {
    // Coroutines launched from the tracking callback are tied to this composable and are cancelled
    // when it leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val state = rememberLazyListState()
    val listState = ListTracking.rememberListState(state)
    SectionFrame.wrap(metric, metricScope, section) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            state = state,
            contentPadding = PaddingValues(
                start = 12.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            val cards = section.entities()
            // Lazy keys must be unique within the row. Appending the index keeps them distinct
            // when oneId repeats or is null; for example, a null oneId at index 0 gives "null_0".
            itemsIndexed(cards, key = { i, card -> "${card.trackingInfo?.oneId}_$i" }) { i, card ->
                metric.renderElement(
                    metricScope,
                    card,
                    ListTracking.trackItem(Modifier, "${card.trackingInfo?.oneId}_$i", listState) {
                        coroutineScope.launch { metricScope.onEntityShown(card) }
                    }
                )
            }

            // Repeats the last entity as a trailing item when the footer applies.
            val creators = section.hasMore
            // Only hasMore decides the footer. An empty entity list adds nothing even when the
            // footer applies.
            if (SectionFooter.isShown(creators)) {
                section.entities().lastOrNull()?.let { card ->
                    item {
                        ElementRenderer.instance().draw(card, Modifier)
                        Spacer(modifier = Modifier.size(16.dp))
                    }
                }
            }
        }
    }
    // This is called after the frame, so it observes the same state the row scrolls with.
    ObserveListState(metricScope, section, state)
}
