package com.netflix.depp.impl.visibility

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.SharedFlow

/** Tells which of a list's items have been seen: [flow] gives each key once, when [track] finds it visible. */
interface ItemVisibilityTracker {
    val flow: SharedFlow<Any?>

    suspend fun track(key: Any?)
}

/** A rule on whether an item under a key counts as seen in a list. */
fun interface Metric {
    fun report(listState: LazyListState, key: Any?): Boolean
}
