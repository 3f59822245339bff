package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NgpVendPlayerAuthorizationCodeMutation as Vend
import com.netflix.nfgsdk.internal.graphql.data.SystemMetrics as M
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.type.NetflixTraceEventTypeSample
import com.netflix.nfgsdk.internal.graphql.data.type.Selected

/** NgpCheckAccess (class SystemMetrics): access with its limits, or a denial with the profile's enforcement. */
object SystemMetricsResponseAdapter {
    private val value = key("value", NullableStringAdapter)
    private val enforcementId = key("enforcementId", StringAdapter)
    private val access = model<M.OnNGPAccess>(key("ngpTokenExpirationEpoch", NullableDoubleAdapter),
        key("renewedAccessToken", model<M.RenewedAccessToken>(key("token", StringAdapter)).nullableObj()),
        key("limits", model<M.Limits>(typeName, spread("NGPLimits", model<M.OnNGPLimits>(key("ngpToken", StringAdapter))),
            spread("NGPLimitsExceededError", model<M.OnNGPLimitsExceededError>(key("reason", enumOf<Selected>().nullable()),
                key("localizedString", model<M.LocalizedString>(value).nullableObj())))).obj(true)))
    private val denied = model<M.OnNGPAccessDeniedError>(key("action", enumOf<NetflixTraceEventTypeSample>()),
        key("localizedString", model<M.LocalizedString1>(value).nullableObj()),
        key("player", model<M.Player>(key("activeEnforcement", model<M.ActiveEnforcement>(typeName, enforcementId,
            spread("NGPEnforcement_Ban", model<M.OnNGPEnforcementBan>(enforcementId)),
            spread("NGPEnforcement_Suspension", model<M.OnNGPEnforcementSuspension>(enforcementId, key("restrictedUntil", AnyAdapter))),
            spread("NGPEnforcement_Warning", model<M.OnNGPEnforcementWarning>(enforcementId))).nullableObj())).nullableObj()))
    val Data = model<M.Data>(key("ngpCheckAccess", model<M.NgpCheckAccess>(typeName,
        spread("NGPAccess", access), spread("NGPAccessDeniedError", denied)).nullableObj()))
}

object SystemMetricsVariables {
    fun serialize(writer: JsonWriter, value: M, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer,
        "ngpToken" to value.ngpToken, "gamerAccessToken" to value.gamerAccessToken, "gameplaySessionId" to value.gameplaySessionId)
}

object NgpVendPlayerAuthorizationCodeMutationAdapter {
    val NgpVendPlayerAuthorizationCodeDataAdapter = model<Vend.Data>(key("ngpVendPlayerAuthorizationCode", model<Vend.NgpVendPlayerAuthorizationCode>(typeName,
        spread("NGPVendPlayerAuthorizationCodeSuccess", model<Vend.OnNGPVendPlayerAuthorizationCodeSuccess>(key("code", StringAdapter))),
        spread("NGPVendPlayerAuthorizationCodeError", model<Vend.OnNGPVendPlayerAuthorizationCodeError>(key("description", NullableStringAdapter)))).obj(true)))
}
