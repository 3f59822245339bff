/*
 * Maps string values of the GraphQL enum MembershipStatus to constants. The companion's EnumType
 * records the four schema values, and safeValueOf reads a raw string back.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class MembershipStatus(val rawValue: String) {
  CURRENT_MEMBER("CURRENT_MEMBER"),
  FORMER_MEMBER("FORMER_MEMBER"),
  NEVER_MEMBER("NEVER_MEMBER"),
  NON_REGISTERED_MEMBER("NON_REGISTERED_MEMBER"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("MembershipStatus", listOf(
          "CURRENT_MEMBER",
          "FORMER_MEMBER",
          "NEVER_MEMBER",
          "NON_REGISTERED_MEMBER"
        ))

    /**
     * Unlisted or differently cased strings give UNKNOWN__ rather than an exception.
     */
    fun safeValueOf(rawValue: String): MembershipStatus = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
