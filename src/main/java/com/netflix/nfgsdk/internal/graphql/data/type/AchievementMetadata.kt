/*
 * Maps the raw strings of a GraphQL enum to constants, and UNKNOWN__ catches any value that is not
 * listed here.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class AchievementMetadata(val rawValue: String) {
  /**
   * Represents a background image that is radial gradient
   */
  STANDARD_RADIAL_GRADIENT("STANDARD_RADIAL_GRADIENT"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "PinotBackgroundKind", values = listOf("STANDARD_RADIAL_GRADIENT"))

    /**
     * The lookup is a linear, exact match, so "RADIAL" matches nothing and returns UNKNOWN__
     * rather than null.
     */
    fun fromRawValue(rawValue: String): AchievementMetadata = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
