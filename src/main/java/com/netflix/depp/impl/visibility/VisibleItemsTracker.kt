/*
 * Emits each list key at most once on flow, when track finds it among the LazyListState's visible
 * items and any given metric accepts it; a synchronized set records emitted keys across calls.
 */
package com.netflix.depp.impl.visibility

import androidx.compose.foundation.lazy.LazyListState
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class VisibleItemsTracker(
  private val listState: LazyListState,
  metrics: Set<Metric>
) : ItemVisibilityTracker {

  /**
   * Without replay, collectors miss keys emitted before they subscribe.
   */
  private val events = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
  override val flow: SharedFlow<Any?> = events.asSharedFlow()
  private val emittedKeys: MutableSet<Any?> = Collections.synchronizedSet(mutableSetOf<Any?>())

  // Copy of emittedKeys taken at construction time
  private val initialEmittedKeys: Set<Any?> = emittedKeys.toSet()

  private val pending = metrics.toMutableSet()

  override suspend fun track(key: Any?): Unit =
    withContext(Dispatchers.Default) {
      if (key in emittedKeys) return@withContext

      // The metric check ignores the item, so it keeps either every visible item or none, and one
      // rejecting metric makes isVisible false.
      val visibleItems = listState.layoutInfo.visibleItemsInfo

      // With no metrics every visible item counts; otherwise at least one metric has to accept the key
      visibleItems
        .filter { _ ->
          if (pending.isEmpty()) true
          else
            pending.any { metric ->
              metric.report(listState, key)
            }
        }
        .any { it.key == key }
        .let { isVisible -> if (isVisible) {
          // add returns false if a concurrent call already recorded the key, so the key is emitted
          // only once.
          if (emittedKeys.add(key)) events.emit(key)
        } }
    }
}
