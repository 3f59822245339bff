/*
 * Builds a lazy vertical list for an entity section. MetricsList remembers a list state, fills a
 * LazyColumn through addMetricItems, then passes that same state to ObserveListState.
 * addMetricItems calls metricsSection, which adds the header, one padded box per entity drawn by
 * the ElementRenderer, and an empty trailing item. It appends a footer item only when
 * metricsSection returns ShowFooter.
 */
package com.netflix.depp.impl.pinot.section

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.netflix.depp.api.ElementRenderer
import com.netflix.depp.api.RenderContext
import com.netflix.depp.api.SectionResult
import com.netflix.depp.impl.footer.sectionFooterRenderer
import com.netflix.depp.impl.list.ObserveListState
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.section.header.SectionHeader

/**
 * Adds the section header, one item per entity and a trailing item to [scope].
 * Returns [SectionResult.ShowFooter] when the section asks for a footer and [context] does not suppress it.
 */
fun metricsSection(
    scope: LazyListScope,
    metric: ElementRenderer,
    context: RenderContext,
    section: ServerElementSectionData.EntitySection
): SectionResult {
    scope.item {
        metricItem(metric = metric, context = context, section = section)
    }

    // A single modifier instance is shared by every entity box, adding 6 dp below each entity.
    val entitiesModifier = Modifier
        .padding(bottom = 6.dp)

    // The entity list is read once, so the count and both index lambdas work on the same list.
    val entities = section.entities()
    // Entities with the same card type share a content type, so Compose can reuse their
    // compositions when scrolling.
    scope.items(
        count = entities.size,
        contentType = { index -> entityMetric(entities[index]) }
    ) { index ->
        val entity = entities[index]

        Box(
            modifier = entitiesModifier,
            contentAlignment = Alignment.TopStart
        ) {
            metric.RenderElement(context, entity)
        }
    }

    // This empty item is added after the entities even when the section has no entities.
    scope.item { }

    val footerOptions = section
        .hasMore

    // A section with nothing more to load, or a suppressing context, yields NoFooter.
    if (footerOptions && !context.isFooterSuppressed()) {
        return SectionResult.ShowFooter
    }

    return SectionResult.NoFooter
}

@Composable
private fun metricItem(
    metric: ElementRenderer,
    context: RenderContext,
    section: ServerElementSectionData
) {
    // The header gets an empty trailing lambda.
    SectionHeader(metric, context, section) { }
}

@Composable
fun MetricsList(
    metric: ElementRenderer,
    context: RenderContext,
    section: ServerElementSectionData.EntitySection
) {
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState
    ) {
        addMetricItems(metric, context, section, scope = this)
    }

    ObserveListState(context, section, listState)
}

/**
 * Gives null when trackingInfo is null, so all such entities share the null content type.
 */
private fun entityMetric(entity: ServerElementEntityData) = entity.trackingInfo?.gameCardType

private fun addMetricItems(
    metric: ElementRenderer,
    context: RenderContext,
    section: ServerElementSectionData.EntitySection,
    scope: LazyListScope
) {
    val result = metricsSection(scope, metric, context, section)

    // The footer is added after the empty trailing item, so it is the last item in the list.
    if (result == SectionResult.ShowFooter) {
        scope.item {
            sectionItem(section = section)
        }
    }
}

@Composable
private fun sectionItem(
    section: ServerElementSectionData.EntitySection
) {
    sectionFooterRenderer().RenderFooter(section, Modifier)
}
