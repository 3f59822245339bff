package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class ActionFailed(val rawValue: String) {
  /**
   * State for games that have not been released yet
   */
  PRE_RELEASE("PRE_RELEASE"),
  /**
   * State for games that are in a pre-release state but should be released to limited testing
   * users
   */
  PRE_RELEASE_TESTING("PRE_RELEASE_TESTING"),
  /**
   * State for games that have been released
   */
  RELEASED("RELEASED"),
  /**
   * State for games that announced the sunset date
   */
  NEARING_SUNSET("NEARING_SUNSET"),
  /**
   * State for games that have been sunset
   */
  SUNSET("SUNSET"),
  /**
   * State for games that are unavailable
   */
  UNAVAILABLE("UNAVAILABLE"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    /**
     * The schema name is NGP_GameReleaseStatus; UNKNOWN__ is left out of values because it is only
     * a client-side fallback.
     */
    val type: EnumType = EnumType(name = "NGP_GameReleaseStatus", values = listOf("PRE_RELEASE", "PRE_RELEASE_TESTING", "RELEASED", "NEARING_SUNSET", "SUNSET", "UNAVAILABLE"))

    /**
     * Matching is case-sensitive, so "released" yields UNKNOWN__, not RELEASED.
     */
    fun fromRawValue(rawValue: String): ActionFailed = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}

typealias NgpReleaseStatus = ActionFailed
