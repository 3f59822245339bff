/*
 * Maps the string values of the GraphQL enum PinotOrientation to Kotlin constants, with UNKNOWN__
 * covering anything not listed.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class onNetflixUiHidden(
  val rawValue: String,
) {
  LANDSCAPE("LANDSCAPE"),
  PORTRAIT("PORTRAIT"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    val type: EnumType = EnumType(
      name = "PinotOrientation",
      values = listOf("LANDSCAPE", "PORTRAIT")
    )

    /**
     * Matching is exact and case-sensitive, so "portrait" yields UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): onNetflixUiHidden = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}

typealias dumpExlusiveSessions = onNetflixUiHidden
