/*
 * Declares the response adapter for the current platform game query as one nested model tree.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.nullable
import com.netflix.nfgsdk.internal.graphql.data.CurrentPlatformGameQuery as Q
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import com.netflix.nfgsdk.internal.graphql.data.type.NgpReleaseStatus

object CurrentPlatformGameQueryAdapter {
  /**
   * Enum fields go through enumOf(...).nullable() and each nested object goes through nullableObj,
   * so JSON null sunset, signup, game or artwork data reads as null. Inside game, gameId and
   * hasBeenPlayed use the non-null Int and Boolean adapters, so a JSON null there fails to read.
   */
  val DataAdapter = model<Q.Data>(key("ngpCurrentPlatformGame", model<Q.NgpCurrentPlatformGame>(
    key("ngpReleaseStatus", enumOf<NgpReleaseStatus>().nullable()),
    key("ngpGameSunset", model<Q.NgpGameSunset>(key("ngpSunsetDate", NullableAnyAdapter), key("ngpDisplaySunsetWarning", NullableBooleanAdapter)).nullableObj()),
    key("ngpSignupConfig", model<Q.NgpSignupConfig>(key("gameTrialStatus", enumOf<NGP_GameTrialStatus>().nullable())).nullableObj()),
    key("game", model<Q.Game>(key("gameId", IntAdapter), key("title", NullableStringAdapter),
      key("artwork", model<Q.Artwork>(key("url", NullableStringAdapter), key("key", NullableStringAdapter)).nullableObj()),
      key("hasBeenPlayed", BooleanAdapter)).nullableObj())).nullableObj()))
}
