/*
 * Parses InterfaceProxyHelper's document once, on the first root() call, then returns the cached
 * selections.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.InterfaceProxyHelper

object MenuPageSelections {
  private val root by lazy { selectionsOf(InterfaceProxyHelper.document()) }

  fun root() = root
}
