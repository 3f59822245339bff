/*
 * Reads string values of the GraphQL enum AppVersionState (APP_UPDATED, NEW_INSTALL, NORMAL) into
 * constants, with UNKNOWN__ for anything else.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class JSONException(val rawValue: String) {
  APP_UPDATED("APP_UPDATED"),
  NEW_INSTALL("NEW_INSTALL"),
  NORMAL("NORMAL"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("AppVersionState", listOf(
          "APP_UPDATED",
          "NEW_INSTALL",
          "NORMAL"
        ))

    /**
     * Never throws; an unmatched string returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): JSONException = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
