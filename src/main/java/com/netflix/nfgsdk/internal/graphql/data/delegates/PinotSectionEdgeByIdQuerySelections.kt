/*
 * Exposes the section-edge-by-id query's root selections, which selectionsOf builds from its query
 * text once, on first use.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.PinotSectionEdgeByIdQuery
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object PinotSectionEdgeByIdQuerySelections {
  private val root by lazy { selectionsOf(PinotSectionEdgeByIdQuery.queryText) }

  fun root() = root
}
