/*
 * Exposes the current platform game query's root selections, built by selectionsOf from
 * queryDocument() once, on first access.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.CurrentPlatformGameQuery
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object CurrentPlatformGameQuerySelections {
  private val root by lazy { selectionsOf(CurrentPlatformGameQuery.queryDocument()) }

  fun root() = root
}
