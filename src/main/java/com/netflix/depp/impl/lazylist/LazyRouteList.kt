package com.netflix.depp.impl.lazylist

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.apollographql.apollo.api.Fragment
import com.netflix.depp.api.Metrics
import com.netflix.depp.api.Route
import com.netflix.depp.api.Section

/** A lazy list of what the route's router adds for [metrics], loading more as it nears its end. */
@Composable
fun <T : Fragment.Data> LazyRouteList(route: Route, metrics: Metrics<T>, lazyListState: LazyListState) {
    LazyColumn(Modifier, lazyListState) { route.router.addItems(route, this, metrics) }
    if (metrics is Section) TrackLazyListMetrics(metrics, route, lazyListState)
}
