/*
 * Maps string values of the GraphQL enum NGPPresence_Status to constants; PresenceStatus and
 * OnlineStatus below are aliases of this same type, not separate enums.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class ExternalControllerDisconnected(val rawValue: String) {
  ONLINE("ONLINE"),
  OFFLINE("OFFLINE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("NGPPresence_Status", listOf(
          "ONLINE",
          "OFFLINE"
        ))

    /**
     * Exact match only, so "online" or any unlisted status yields UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): ExternalControllerDisconnected = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}

typealias PresenceStatus = ExternalControllerDisconnected
typealias OnlineStatus = ExternalControllerDisconnected
