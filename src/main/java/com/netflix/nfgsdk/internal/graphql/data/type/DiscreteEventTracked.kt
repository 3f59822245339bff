/*
 * Turns raw GraphQL enum strings into two known constants, with an UNKNOWN__ fallback.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class DiscreteEventTracked(val rawValue: String) {
  OFFLINE_MENU("OFFLINE_MENU"),
  DISCOVERY_HOME("DISCOVERY_HOME"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "NGPHomeExperience", values = listOf("OFFLINE_MENU", "DISCOVERY_HOME"))

    /**
     * Matching is exact and case-sensitive, so "offline_menu" returns UNKNOWN__ and never null.
     */
    fun fromRawValue(rawValue: String): DiscreteEventTracked = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
