/*
 * Holds THEMATIC_13, the one listed value of the GraphQL enum ArtworkThemeSupplemental, and maps
 * every other raw string to UNKNOWN__.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class send(
  val rawValue: String,
) {
  THEMATIC_13("THEMATIC_13"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    val type: EnumType = EnumType(
      name = "ArtworkThemeSupplemental",
      values = listOf("THEMATIC_13")
    )

    fun fromRawValue(rawValue: String): send = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
