package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

/**
 * Reason for failing to create a gaming WebSocket access token request.
 */
enum class NetworkConnection(val rawValue: String) {
  PASSPORT_INVALID("PASSPORT_INVALID"),
  UNEXPECTED_INTERNAL_FAILURE("UNEXPECTED_INTERNAL_FAILURE"),
  FAILED_TO_CREATE_GAMING_WEBSOCKET_ACCESS_TOKEN("FAILED_TO_CREATE_GAMING_WEBSOCKET_ACCESS_TOKEN"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      "NGPCreateGamingWebSocketAccessTokenReason", listOf(
        "PASSPORT_INVALID",
        "UNEXPECTED_INTERNAL_FAILURE",
        "FAILED_TO_CREATE_GAMING_WEBSOCKET_ACCESS_TOKEN"
      )
    )

    /**
     * Three reasons are listed. Any other string, including an empty one, yields UNKNOWN__, so a
     * when over this type must cover that branch.
     */
    fun safeValueOf(rawValue: String): NetworkConnection = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
