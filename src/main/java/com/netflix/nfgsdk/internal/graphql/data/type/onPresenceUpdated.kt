/*
 * Turns the raw strings of the GraphQL enum SignupErrorReason into constants, and falls back to
 * UNKNOWN__ for strings the list lacks.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class onPresenceUpdated(
  val rawValue: String,
) {
  ACCOUNT_ALREADY_EXISTS("ACCOUNT_ALREADY_EXISTS"),
  UNKNOWN_ERROR("UNKNOWN_ERROR"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    /**
     * UNKNOWN__ is left out of this value list.
     */
    val type: EnumType = EnumType(
      name = "SignupErrorReason",
      values = listOf("ACCOUNT_ALREADY_EXISTS", "UNKNOWN_ERROR")
    )

    fun fromRawValue(rawValue: String): onPresenceUpdated = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
