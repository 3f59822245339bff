/*
 * Mirrors the GraphQL enum NGPPresence_AppType, turning server strings into constants through
 * fromValue.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class AppType(val value: String) {
  GAME("GAME"),
  /**
   * An enum value that was not recognized.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "NGPPresence_AppType",
      values = listOf("GAME")
    )

    /**
     * The match is exact and case-sensitive, so "game" yields UNKNOWN__.
     */
    fun fromValue(`value`: String): AppType = AppType.values().find { it.value ==
        value } ?: AppType.UNKNOWN__
  }
}
