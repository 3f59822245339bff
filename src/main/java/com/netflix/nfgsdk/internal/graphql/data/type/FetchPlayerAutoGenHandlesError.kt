/*
 * Turns string values of the GraphQL enum NGPProfileSwitchFailureReason into constants. The
 * companion's EnumType lists the fifteen known values, and safeValueOf maps anything else to
 * UNKNOWN__. ProfileSwitchFailureReason is an alias of this same enum.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class FetchPlayerAutoGenHandlesError(val rawValue: String) {
  /**
   * Indicates passport is not available in the request
   */
  PASSPORT_NOT_AVAILABLE("PASSPORT_NOT_AVAILABLE"),
  /**
   * Indicates an invalid passport is used in the request header
   */
  PASSPORT_INVALID("PASSPORT_INVALID"),
  PROFILE_ACCESS_PIN_NOT_SUPPLIED("PROFILE_ACCESS_PIN_NOT_SUPPLIED"),
  /**
   * This entry and the next differ by one letter. Because safeValueOf compares exactly, each raw
   * spelling maps only to its own constant, so a check against just one of them misses the other.
   */
  PROFILE_ACCCESS_PIN_INCORRECT("PROFILE_ACCCESS_PIN_INCORRECT"),
  PROFILE_ACCESS_PIN_INCORRECT("PROFILE_ACCESS_PIN_INCORRECT"),
  UNEXPECTED_INTERNAL_FAILURE("UNEXPECTED_INTERNAL_FAILURE"),
  /**
   * Indicates a failure to set passport in the response header
   */
  FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER("FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER"),
  CUSTOMER_LOOKUP_FAILURE("CUSTOMER_LOOKUP_FAILURE"),
  CUSTOMER_NOT_FOUND("CUSTOMER_NOT_FOUND"),
  GAMER_ID_CREATION_FAILURE("GAMER_ID_CREATION_FAILURE"),
  AUTHORIZATION_FAILURE("AUTHORIZATION_FAILURE"),
  GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD("GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD"),
  FAILED_TO_CREATE_GAMER_ACCESS_TOKEN("FAILED_TO_CREATE_GAMER_ACCESS_TOKEN"),
  PROFILE_NOT_MATURE_ENOUGH("PROFILE_NOT_MATURE_ENOUGH"),
  PROFILE_DELETED("PROFILE_DELETED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists the schema values in declaration order and leaves out UNKNOWN__, which is not one of
     * them here.
     */
    val type: EnumType = EnumType(
      "NGPProfileSwitchFailureReason", listOf(
        "PASSPORT_NOT_AVAILABLE",
        "PASSPORT_INVALID",
        "PROFILE_ACCESS_PIN_NOT_SUPPLIED",
        "PROFILE_ACCCESS_PIN_INCORRECT",
        "PROFILE_ACCESS_PIN_INCORRECT",
        "UNEXPECTED_INTERNAL_FAILURE",
        "FAILED_TO_SET_PASSPORT_IN_RESPONSE_HEADER",
        "CUSTOMER_LOOKUP_FAILURE",
        "CUSTOMER_NOT_FOUND",
        "GAMER_ID_CREATION_FAILURE",
        "AUTHORIZATION_FAILURE",
        "GAMER_PROFILE_GUID_MISSING_IN_SUBSCRIBER_RECORD",
        "FAILED_TO_CREATE_GAMER_ACCESS_TOKEN",
        "PROFILE_NOT_MATURE_ENOUGH",
        "PROFILE_DELETED"
      )
    )

    /**
     * Returns the first entry whose rawValue equals the input. For example, "PROFILE_DELETED"
     * gives PROFILE_DELETED, while "profile_deleted" yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): FetchPlayerAutoGenHandlesError = entries.firstOrNull {
          it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}

typealias ProfileSwitchFailureReason = FetchPlayerAutoGenHandlesError
