/*
 * Maps the three string values of the GraphQL enum GrowthNodeType to constants; fromRawValue scans
 * the entries in order and returns UNKNOWN__ when none match.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class setEventSender(
  val rawValue: String,
) {
  GROWTH("GROWTH"),
  MESSAGING("MESSAGING"),
  OTHER("OTHER"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    val type: EnumType = EnumType(
      name = "GrowthNodeType",
      values = listOf("GROWTH", "MESSAGING", "OTHER")
    )

    fun fromRawValue(rawValue: String): setEventSender = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
