package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

/**
 * Status of a game trial offer.
 */
enum class NGP_GameTrialStatus(val rawValue: String) {
  /**
   * NONE is a listed schema value, distinct from UNKNOWN__, which only the fallback or the literal
   * "UNKNOWN__" produces.
   */
  NONE("NONE"),
  ACTIVE("ACTIVE"),
  ENDED("ENDED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("NGP_GameTrialStatus", listOf(
          "NONE",
          "ACTIVE",
          "ENDED"
        ))

    fun safeValueOf(rawValue: String): NGP_GameTrialStatus = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
