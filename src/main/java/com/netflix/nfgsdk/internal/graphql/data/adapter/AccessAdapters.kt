/*
 * Holds two hand-built adapters. One writes the three token and session variables of
 * SystemMetrics; the other parses the reply of NgpVendPlayerAuthorizationCodeMutation into its
 * success or error branch.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpVendPlayerAuthorizationCodeMutation as Vend
import com.netflix.nfgsdk.internal.graphql.data.SystemMetrics as M
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

object SystemMetricsVariables {
    /**
     * Writes ngpToken, gamerAccessToken and gameplaySessionId, in that order, as named variables.
     * customScalarAdapters is not used.
     */
    fun serialize(writer: JsonWriter, value: M, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
        "ngpToken" to value.ngpToken, "gamerAccessToken" to value.gamerAccessToken, "gameplaySessionId" to value.gameplaySessionId)
}

object NgpVendPlayerAuthorizationCodeMutationAdapter {
    /**
     * The reply object is buffered and branches on __typename. A success branch carries a code
     * read with StringAdapter, so it must be non-null, while an error branch carries a nullable
     * description.
     */
    val NgpVendPlayerAuthorizationCodeDataAdapter = model<Vend.Data>(key("ngpVendPlayerAuthorizationCode", model<Vend.NgpVendPlayerAuthorizationCode>(typeName,
        spread("NGPVendPlayerAuthorizationCodeSuccess", model<Vend.OnNGPVendPlayerAuthorizationCodeSuccess>(key("code", StringAdapter))),
        spread("NGPVendPlayerAuthorizationCodeError", model<Vend.OnNGPVendPlayerAuthorizationCodeError>(key("description", NullableStringAdapter)))).obj(true)))
}
