/*
 * Holds the reply adapter and the variable writer for the enforcement acknowledgement mutation,
 * imported as Ack. The variable writer sends only the enforcement id. The reply adapter maps
 * ngpPlayer_acknowledgeEnforcement onto a success branch and an error branch by __typename.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollectorInitializer as Ack
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

/** NgpPlayerAcknowledgeEnforcement (class CpuFrequencyMetricsCollectorInitializer): the acknowledged enforcement, or why not. */
object CpuFrequencyMetricsCollectorInitializerResponseAdapter {
    /**
     * On success, acknowledgedEnforcement may be null because it is read with nullableObj. The
     * error branch's message goes through StringAdapter, so it must be non-null.
     */
    val CompositeMetrics = model<Ack.CompositeMetrics>(key("ngpPlayer_acknowledgeEnforcement", model<Ack.AcknowledgeEnforcement>(typeName,
        spread("NGPPlayer_AcknowledgeEnforcementSuccess", model<Ack.OnAcknowledgeEnforcementSuccess>(
            key("acknowledgedEnforcement", model<Ack.AcknowledgedEnforcement>(key("enforcementId", StringAdapter)).nullableObj()))),
        spread("NGPPlayer_AcknowledgeEnforcementError", model<Ack.OnAcknowledgeEnforcementError>(key("message", StringAdapter)))).obj(true)))
}

object CpuFrequencyMetricsCollectorInitializerVariablesAdapter {
    /**
     * customScalarAdapters is not used; the enforcementId is written as the only variable.
     */
    fun serializeVariables(writer: JsonWriter, value: Ack, customScalarAdapters: CustomScalarAdapters) =
        writeInputs(writer, "enforcementId" to value.enforcementId)
}
