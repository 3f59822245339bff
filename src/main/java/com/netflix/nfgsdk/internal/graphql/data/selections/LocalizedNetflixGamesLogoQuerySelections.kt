/*
 * Parses the logo query's document once, on the first root() call, and returns that same list
 * after that.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.LocalizedNetflixGamesLogoQuery

object LocalizedNetflixGamesLogoQuerySelections {
  private val root by lazy { selectionsOf(LocalizedNetflixGamesLogoQuery.documentText()) }

  fun root() = root
}
