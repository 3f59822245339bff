/*
 * Parses a fixed ngpSdkConfig answer with the generated query ProcFileReaderParseException, then
 * writes that query's request variables. It checks how nested objects, lists holding nulls and
 * enum values, known and unknown, come out of the Apollo adapters.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.composeJsonRequest
import com.apollographql.apollo.api.json.BufferedSourceJsonReader
import com.apollographql.apollo.api.json.MapJsonWriter
import com.apollographql.apollo.api.parseJsonResponse
import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSdkConfigParams
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import com.netflix.nfgsdk.internal.graphql.data.type.Severed
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class NgpSdkConfigQueryTest {
  @Test
  fun readsTheDocumentsAnswerAndWritesParams() {
    val query = ProcFileReaderParseException(NGPSdkConfigParams())
    val json = """{"data":{"ngpSdkConfig":{"androidSdkConfig":{"ssoRevokedAppPackages":["a",null],
      "webViewConfig":{"backgroundSetupTimeout":1,"openViewSetupTimeout":2,"openViewTimeout":3}},
      "ngpHomeExperience":"NEW_HOME","isPlayerAttributionEnabled":true,
      "ngpFeatureEntitlements":{"entitlements":[{"namespace":"SOCIAL","enabled":true},null]},"ngpSocialExperience":"NATIVE",
      "ngpPlayerGateConfig":{"gateLocations":["SIGN_IN",null],"maximumGateFailures":3,"playerAgeGate":null}}}}"""
    val config = query.parseJsonResponse(BufferedSourceJsonReader(Buffer().writeUtf8(json))).dataAssertNoErrors.ngpSdkConfig
    // Nulls inside lists are kept in place and not dropped.
    assertEquals(listOf("a", null), config.androidSdkConfig?.ssoRevokedAppPackages)
    assertEquals(3, config.androidSdkConfig?.webViewConfig?.openViewTimeout)
    // NEW_HOME parses to UNKNOWN__ of DiscreteEventTracked, so a value the enum does not list does
    // not fail the parse.
    assertEquals(DiscreteEventTracked.UNKNOWN__, config.ngpHomeExperience)
    assertEquals(AlertClosed.NATIVE, config.ngpSocialExperience)
    assertEquals(true, config.isPlayerAttributionEnabled)
    // Each entitlement becomes an Entitlement with its Severed namespace, and the null list
    // element stays null.
    assertEquals(listOf(ProcFileReaderParseException.Entitlement(Severed.SOCIAL, true), null), config.ngpFeatureEntitlements?.entitlements)
    // Gate locations parse into PreferredLanguageResetEnd values, and the null element is kept.
    assertEquals(listOf(PreferredLanguageResetEnd.SIGN_IN, null), config.ngpPlayerGateConfig?.gateLocations)

    val writer = MapJsonWriter()
    query.composeJsonRequest(writer)
    assertEquals(mapOf("params" to emptyMap<String, Any?>()), (writer.root() as Map<*, *>)["variables"])
  }
}
