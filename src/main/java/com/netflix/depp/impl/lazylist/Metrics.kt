package com.netflix.depp.impl.lazylist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalInspectionMode
import com.apollographql.apollo.api.Fragment
import com.netflix.depp.api.Section
import com.netflix.depp.api.SectionMetrics
import com.netflix.depp.impl.pinot.util.hasMore
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionContainer
import com.netflix.nfgsdk.internal.graphql.data.fragment.SectionFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

/**
 * Returns the first section that still has more items than it holds, looking at nested sections
 * before the enclosing one, or null if there is none.
 */
fun Fragment.Data?.findMetric(): Fragment.Data? = when(this) {
    is SectionContainer ->
        sections?.edges?.firstNotNullOfOrNull {
            it?.node?.findMetric()
        } ?: if(sections?.pageInfo?.hasNextPage == true) {
            this
        } else null
    is SectionFragment -> when(__typename) {
        "PinotListSection" -> {
            // A nested section with more to load wins over this one; a missing totalCount counts
            // as zero, so it never marks this section as having more.
            listSection?.entities?.entityList?.edges?.firstNotNullOfOrNull {
                it?.node?.findMetric()
            } ?: if((listSection?.entities?.entityList?.edges?.size ?: 0) < (listSection?.entities?.entityList?.totalCount ?: 0)) this else null
        }
        "PinotCarouselSection" -> if(hasMore(carouselSection?.entities?.entityList?.pageInfo)) this else null
        "PinotGallerySection" ->
            gallerySection?.entities?.entityList?.edges?.firstNotNullOfOrNull {
                it?.node?.findMetric()
            } ?: if((gallerySection?.entities?.entityList?.edges?.size ?: 0) < (gallerySection?.entities?.entityList?.totalCount ?: 0)) this else null
        else -> null
    }
    else -> null
}

/**
 * Reports the total item count of [lazyListState] to [metrics] whenever the last visible item comes within
 * [threshold] items of the end of the list, and null once it leaves that range.
 *
 * The initial value is skipped and repeated values are only reported once.
 */
@Composable
fun TrackLazyListMetrics(
    section: Section,
    metrics: SectionMetrics<Fragment.Data>,
    lazyListState: LazyListState,
    threshold: Int = 2,
) {
    // Nothing is tracked in inspection mode.
    if(LocalInspectionMode.current) return

    // Keyed on metrics: a new metrics object rebuilds this state, which also restarts the
    // collector keyed on it.
    val hasPendingMetrics = remember(metrics) { derivedStateOf {
        lazyListState.visibleEnd(threshold)
    } }
    LaunchedEffect(hasPendingMetrics) {
        // The value present when collection starts is dropped, so nothing is reported until it
        // changes; staying within the range reports only once.
        snapshotFlow { hasPendingMetrics.value }.drop(1).distinctUntilChanged().collect { itemCount ->
            metrics.report(section, itemCount)
        }
    }
}

// Total item count when the last visible item is past `size - threshold`, else null.
private fun LazyListState.visibleEnd(threshold: Int): Int? =
    layoutInfo.let {
        val size = it.totalItemsCount
        // With no visible items the index falls back to -threshold, which can never pass the check
        // below because size must be positive, so the result is null.
        val lastVisible = it.visibleItemsInfo.lastOrNull()?.index ?: -threshold
        // With size 10 and threshold 2, only index 9 qualifies, since it must exceed 8.
        if(size > 0 && lastVisible > size - threshold) size else null
    }
