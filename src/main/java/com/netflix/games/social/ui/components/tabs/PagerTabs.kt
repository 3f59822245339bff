/*
 * Draws a row of tab buttons, one per list entry, kept in step with a pager: the button whose
 * index equals the pager's current page shows as selected, and tapping a button animates the pager
 * to that index. List position serves as the page index, so list order must match page order.
 */
package com.netflix.games.social.ui.components.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.button.ButtonStyle
import com.netflix.hawkins.consumer.component.button.TabButton
import kotlinx.coroutines.launch

/**
 * One tab button per entry of [list]; tapping a button moves [pagerState] to its page.
 */
@Composable
internal fun CompositeMetrics(
    pagerState: PagerState,
    list: List<String>,
    modifier: Modifier = Modifier
) {
    // The scroll animation is a suspend call, so each click launches it in this composition-bound
    // scope, which is cancelled when the composable leaves.
    val coroutineScope = rememberCoroutineScope()

    // Each button takes weight 1f, so width is split evenly: three tabs each get a third of what
    // remains after two 8dp gaps.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Selection is recomputed from currentPage on each recomposition; an empty list draws an
        // empty row.
        list.forEachIndexed { index, key ->
            TabButton(
                text = key,
                onClick = {
                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                },
                selected = pagerState.currentPage == index,
                style = ButtonStyle.Border,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
