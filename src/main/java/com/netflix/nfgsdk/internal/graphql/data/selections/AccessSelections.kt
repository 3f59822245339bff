/*
 * Exposes three operation documents as compiled selections, each one parsed by selectionsOf.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.NgpVendPlayerAuthorizationCodeMutation
import com.netflix.nfgsdk.internal.graphql.data.SystemMetrics

object SystemMetricsLoggerDelegate { fun selections() = selectionsOf(SystemMetrics.OPERATION_DOCUMENT) }
/**
 * Parsed once, on first read, while the two functions beside it parse their document again on
 * every call.
 */
object NgpVendPlayerAuthorizationCodeSelections { val rootSelections by lazy { selectionsOf(NgpVendPlayerAuthorizationCodeMutation.OPERATION_DOCUMENT) } }
object CpuMetricsCollector { fun getRoot() = selectionsOf(com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollectorInitializer.OPERATION_DOCUMENT) }
