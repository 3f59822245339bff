/*
 * Reads the reset preferred language mutation result: a nullable object with a type name and two
 * type-named spreads, one for success carrying the language and one for error carrying a
 * description.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.netflix.nfgsdk.internal.graphql.data.ResetPreferredLanguageMutation as Reset
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName

object ResetPreferredLanguageMutationResponseAdapter {
  /**
   * preferredLanguageForGame uses StringAdapter, so it is required within the success spread,
   * while the error's description may be null.
   */
  val Data = model<Reset.Data>(key("ngpPlayer_resetPreferredLanguage", model<Reset.NgpPlayer_resetPreferredLanguage>(typeName,
    spread("NGPPlayer_ResetPreferredLanguageSuccess", model<Reset.OnNGPPlayer_ResetPreferredLanguageSuccess>(key("preferredLanguageForGame", StringAdapter))),
    spread("NGPPlayer_ResetPreferredLanguageError", model<Reset.OnNGPPlayer_ResetPreferredLanguageError>(key("description", NullableStringAdapter)))).nullableObj()))
}
