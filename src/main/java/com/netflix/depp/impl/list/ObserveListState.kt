package com.netflix.depp.impl.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.netflix.depp.api.RenderContext
import com.netflix.depp.api.Section
import com.netflix.depp.impl.lazylist.TrackLazyListMetrics

/** Has [context] load more of [section] when its list, scrolled by [state], nears its end. */
@Composable
fun ObserveListState(context: RenderContext, section: Section, state: LazyListState) = TrackLazyListMetrics(section, context, state)
