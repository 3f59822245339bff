/*
 * Decodes a GraphQL enum's raw strings into three constants; any string not listed becomes
 * UNKNOWN__.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class Device(val rawValue: String) {
  WEBVIEW("WEBVIEW"),
  COPY("COPY"),
  DISABLED("DISABLED"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    /**
     * The schema value list leaves out UNKNOWN__, which only fromRawValue returns.
     */
    val type: EnumType = EnumType(name = "NGPAndroidSignupAction", values = listOf("WEBVIEW", "COPY", "DISABLED"))

    fun fromRawValue(rawValue: String): Device = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
