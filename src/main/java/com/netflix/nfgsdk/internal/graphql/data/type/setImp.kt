/*
 * Converts the raw keys of the GraphQL enum GrowthSupportMetadataKey into constants, and gives
 * UNKNOWN__ for keys outside the three listed.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class setImp(
  val rawValue: String,
) {
  NETWORK_TYPE("NETWORK_TYPE"),
  FREE_SPACE("FREE_SPACE"),
  TOTAL_SPACE("TOTAL_SPACE"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    val type: EnumType = EnumType(
      name = "GrowthSupportMetadataKey",
      values = listOf("NETWORK_TYPE", "FREE_SPACE", "TOTAL_SPACE")
    )

    /**
     * Matching is case-sensitive, so "network_type" gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): setImp = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
