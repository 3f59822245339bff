/*
 * Maps string values of the GraphQL enum NGPAccessDeniedErrorAction to constants. The companion's
 * EnumType names the nine schema values, and safeValueOf maps a raw string back to an entry,
 * defaulting to UNKNOWN__.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class NetflixTraceEventTypeSample(val rawValue: String) {
  FORCE_LOGOUT("FORCE_LOGOUT"),
  LOGOUT_SUGGESTED("LOGOUT_SUGGESTED"),
  APP_UPDATE_REQUIRED("APP_UPDATE_REQUIRED"),
  NEEDS_SIGNUP("NEEDS_SIGNUP"),
  PROFILE_RESELECTION_REQUIRED("PROFILE_RESELECTION_REQUIRED"),
  GAME_SUNSET("GAME_SUNSET"),
  PROFILE_BANNED("PROFILE_BANNED"),
  PROFILE_SUSPENDED("PROFILE_SUSPENDED"),
  PROFILE_WARNED("PROFILE_WARNED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      "NGPAccessDeniedErrorAction", listOf(
        "FORCE_LOGOUT",
        "LOGOUT_SUGGESTED",
        "APP_UPDATE_REQUIRED",
        "NEEDS_SIGNUP",
        "PROFILE_RESELECTION_REQUIRED",
        "GAME_SUNSET",
        "PROFILE_BANNED",
        "PROFILE_SUSPENDED",
        "PROFILE_WARNED"
      )
    )

    /**
     * Exact, case-sensitive scan of entries. For example, "GAME_SUNSET" gives GAME_SUNSET, while
     * "Game_Sunset" or an action not listed gives UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): NetflixTraceEventTypeSample = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
