/*
 * Exposes the billboard query's root selections, which selectionsOf builds from its operation
 * document once, on first use.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object CurrentGameBillboardQuerySelections {
  private val root by lazy { selectionsOf(CurrentGameBillboardQuery.OPERATION_DOCUMENT) }

  fun root() = root
}
