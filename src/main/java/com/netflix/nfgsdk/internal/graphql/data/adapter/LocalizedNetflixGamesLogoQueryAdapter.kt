/*
 * Maps the localized logo query response: global assets, each with optional artwork carrying a
 * nullable URL.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.NullableStringAdapter
import com.netflix.nfgsdk.internal.graphql.data.LocalizedNetflixGamesLogoQuery as Q
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.objects

object LocalizedNetflixGamesLogoQueryAdapter {
  /**
   * Both artwork and its url may be null, so a caller must check each level before using the
   * address.
   */
  val Data = model<Q.Data>(key("globalAssets",
    model<Q.GlobalAsset>(key("artwork", model<Q.Artwork>(key("url", NullableStringAdapter)).nullableObj())).objects()))
}
