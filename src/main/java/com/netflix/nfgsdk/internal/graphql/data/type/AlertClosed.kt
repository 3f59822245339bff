package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class AlertClosed(val rawValue: String) {
  /**
   * None of the social features are available
   */
  NONE("NONE"),
  /**
   * Social features are available under native UI
   */
  NATIVE("NATIVE"),
  /**
   * Social features are available under WEBVIEW
   */
  WEBVIEW("WEBVIEW"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "NGPSocialExperience", values = listOf("NONE", "NATIVE", "WEBVIEW"))

    /**
     * Unmatched strings give UNKNOWN__, which callers must handle apart from NONE, the schema's
     * own value for no social features.
     */
    fun fromRawValue(rawValue: String): AlertClosed = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
