package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class ErrorDetails(val rawValue: String) {
  /**
   * Incorrect login credentials
   */
  INCORRECT_USER_LOGIN_ID("INCORRECT_USER_LOGIN_ID"),
  /**
   * Incorrect phone number
   */
  INCORRECT_PHONE_NUMBER("INCORRECT_PHONE_NUMBER"),
  /**
   * Incorrect password
   */
  INCORRECT_PASSWORD("INCORRECT_PASSWORD"),
  /**
   * User membership is not active
   */
  INACTIVE_SUBSCRIPTION("INACTIVE_SUBSCRIPTION"),
  /**
   * Too many sign-in attempts
   */
  THROTTLING("THROTTLING"),
  /**
   * User not eligible
   */
  INELIGIBLE("INELIGIBLE"),
  /**
   * App update required
   */
  APP_UPDATE_REQUIRED("APP_UPDATE_REQUIRED"),
  /**
   * Unknown error
   */
  UNKNOWN_ERROR("UNKNOWN_ERROR"),
  /**
   * Returned if the authenticated user has not yet added a password to their account
   */
  ACCOUNT_PASSWORD_NOT_SET("ACCOUNT_PASSWORD_NOT_SET"),
  /**
   * UNKNOWN__ differs from UNKNOWN_ERROR: the server sends UNKNOWN_ERROR as a real cause, while
   * UNKNOWN__ only marks a raw value missing from this list.
   */
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "LoginFailureCause", values = listOf("INCORRECT_USER_LOGIN_ID", "INCORRECT_PHONE_NUMBER", "INCORRECT_PASSWORD", "INACTIVE_SUBSCRIPTION", "THROTTLING", "INELIGIBLE", "APP_UPDATE_REQUIRED", "UNKNOWN_ERROR", "ACCOUNT_PASSWORD_NOT_SET"))

    /**
     * For example, a new server cause "FOO" parses to UNKNOWN__, not UNKNOWN_ERROR.
     */
    fun fromRawValue(rawValue: String): ErrorDetails = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}

typealias LoginFailureCause = ErrorDetails
