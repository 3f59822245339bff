/*
 * Converts string values of the GraphQL enum NGPPostLoginNavigation into constants, with UNKNOWN__
 * catching any value not listed here.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class ExperimentationPlayerConfigGetError(val rawValue: String) {
  NONE("NONE"),
  PROFILE_GATE("PROFILE_GATE"),
  DISCOVERY_HOME("DISCOVERY_HOME"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      "NGPPostLoginNavigation", listOf(
        "NONE",
        "PROFILE_GATE",
        "DISCOVERY_HOME"
      )
    )

    /**
     * Linear, case-sensitive scan in declaration order; for example "none" yields UNKNOWN__, not
     * NONE.
     */
    fun safeValueOf(rawValue: String): ExperimentationPlayerConfigGetError =
        entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
