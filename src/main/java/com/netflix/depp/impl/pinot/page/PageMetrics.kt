/*
 * Builds a vertical lazy list for a page element and decides whether the page adds a trailing item
 * of its own. findPageSection lets the metric provider emit each section into the list, and
 * reports a Hit either when a section reports one or when more pages follow and the scope isn't
 * hidden. Both render functions run that check inside a LazyColumn, draw the whole page as a final
 * item on a Hit, and then pass the same list state to observeList.
 */
package com.netflix.depp.impl.pinot.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.MetricProvider
import com.netflix.depp.api.MetricResult
import com.netflix.depp.api.MetricScope
import com.netflix.depp.api.MetricSection
import com.netflix.depp.api.ServerElement
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.depp.impl.render.ElementRenderer

class PageMetrics : MetricSection {

    private fun findPageSection(
        metric: MetricProvider,
        metricScope: MetricScope,
        data: ServerElementPageData,
        scope: LazyListScope,
        modifier: Modifier
    ): MetricResult {
        return when (data) {
            is ServerElementPageData.PageData -> {
                // Sections are emitted in order into the caller's scope and the first Hit returns
                // at once. For example, with three sections where the second returns Hit, the
                // third is never emitted.
                data.sections.forEach {
                    if (metric.emitItems(metricScope, scope, it) == MetricResult.Hit) {
                        return MetricResult.Hit
                    }
                }
                data.fragment().sections?.pageInfo?.let {
                    // hasNextPage is nullable, so only an explicit true counts; null, false or a
                    // hidden scope falls through to Miss.
                    if (it.hasNextPage == true && !metricScope.isHidden()) {
                        return MetricResult.Hit
                    }
                }
                return MetricResult.Miss
            }
        }
    }

    @Composable
    private fun renderSection(
        metric: MetricProvider,
        metricScope: MetricScope,
        data: ServerElementPageData,
        modifier: Modifier
    ) {
        val state = rememberLazyListState()
        LazyColumn(Modifier.fillMaxWidth(), state) {
            // This runs inside the LazyColumn content, so the emitted section items land in this
            // column and the page drawing follows them only on a Hit.
            if (findPageSection(metric, metricScope, data, this, Modifier) == MetricResult.Hit) {
                item {
                    ElementRenderer.instance().draw(data, Modifier)
                }
            }
        }
        // observeList gets the state this column scrolls with, so it sees this list's positions.
        metric.observeList(metricScope, data, state)
    }

    @Composable
    fun renderPage(
        metric: MetricProvider,
        metricScope: MetricScope,
        data: ServerElementPageData,
        values: PaddingValues,
        modifier: Modifier = Modifier
    ) {
        val state = rememberLazyListState()
        // Unlike renderSection, this applies the caller's modifier and content padding to the
        // column.
        LazyColumn(modifier.fillMaxWidth(), state, values) {
            if (findPageSection(metric, metricScope, data, this, Modifier) == MetricResult.Hit) {
                item {
                    ElementRenderer.instance().draw(data, Modifier)
                }
            }
        }
        metric.observeList(metricScope, data, state)
    }

    @Composable
    override fun render(
        metric: MetricProvider,
        metricScope: MetricScope,
        metrics: ServerElement,
        modifier: Modifier
    ) {
        // The cast throws ClassCastException if any other ServerElement is passed.
        renderSection(metric, metricScope, metrics as ServerElementPageData, modifier)
    }

    override fun findSection(
        metric: MetricProvider,
        metricScope: MetricScope,
        metrics: ServerElement,
        scope: LazyListScope,
        modifier: Modifier
    ): MetricResult {
        return findPageSection(metric, metricScope, metrics as ServerElementPageData, scope, modifier)
    }
}
