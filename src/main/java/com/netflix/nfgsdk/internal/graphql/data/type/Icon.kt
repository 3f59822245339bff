/*
 * Converts raw GraphQL enum strings into four constants and falls back to UNKNOWN__ for anything
 * else.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class Icon(val rawValue: String) {
  JOYSTICK("JOYSTICK"),
  PLAY("PLAY"),
  CREDIT_CARD("CREDIT_CARD"),
  CIRCLE_SLASH("CIRCLE_SLASH"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "AcquisitionIcon", values = listOf("JOYSTICK", "PLAY", "CREDIT_CARD", "CIRCLE_SLASH"))

    /**
     * Checks entries in declaration order, so "PLAY" gives PLAY and "PAUSE" gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): Icon = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
