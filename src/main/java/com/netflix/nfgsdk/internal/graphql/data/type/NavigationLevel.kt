/*
 * Maps string values of the GraphQL enum NGPSocial_EvidenceType, which lists a single value, to
 * constants; EvidenceType aliases this type.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class NavigationLevel(val rawValue: String) {
  SAME_ACCOUNT("SAME_ACCOUNT"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("NGPSocial_EvidenceType", listOf("SAME_ACCOUNT"))

    /**
     * Anything other than "SAME_ACCOUNT" yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): NavigationLevel = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}

typealias EvidenceType = NavigationLevel
