/*
 * Declares the current-game billboard query's response adapter as one nested model tree, and
 * writes its single variable through writeInputs.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery as Q

object CurrentGameBillboardQuery_ResponseAdapter {
  /**
   * Every nested object key goes through nullableObj, so a JSON null at ngpCurrentPlatformGame,
   * game, heroImageAsset or gatewayRequestDetails reads as null. gameId and unifiedEntityId use
   * non-null adapters.
   */
  val Data = model<Q.Data>(
    key("ngpCurrentPlatformGame", model<Q.NgpCurrentPlatformGame>(key("game", model<Q.Game>(key("gameId", IntAdapter),
      key("unifiedEntityId", StringAdapter),
      key("heroImageAsset", model<Q.HeroImageAsset>(key("url", NullableStringAdapter), key("key", NullableStringAdapter)).nullableObj())).nullableObj())).nullableObj()),
    key("gatewayRequestDetails", model<Q.GatewayRequestDetails>(typeName, key("requestId", NullableStringAdapter)).nullableObj()))
}

object CurrentGameBillboardQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Q, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "imageParamsForAnimatedGameBillboard" to value.imageParamsForAnimatedGameBillboard)
}
