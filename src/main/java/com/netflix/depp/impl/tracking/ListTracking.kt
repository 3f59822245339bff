package com.netflix.depp.impl.tracking

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import com.netflix.depp.impl.visibility.ItemVisibilityTracker
import com.netflix.depp.impl.visibility.VisibleItemsTracker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Impressions of a lazy list's items, through a visibility tracker over its state. */
object ListTracking {
    @Composable
    fun rememberListState(state: LazyListState): ItemVisibilityTracker = remember(state) { VisibleItemsTracker(state, emptySet()) }

    /** [modifier] for the item under [key]: each time the item is placed the tracker checks it; [onShown] runs once it has seen it visible. */
    @Composable
    fun trackItem(modifier: Modifier, key: Any?, tracker: ItemVisibilityTracker, onShown: () -> Unit): Modifier {
        val scope = rememberCoroutineScope()
        LaunchedEffect(key, tracker) {
            tracker.flow.first { it == key }
            onShown()
        }
        return modifier.onGloballyPositioned { scope.launch { tracker.track(key) } }
    }
}
