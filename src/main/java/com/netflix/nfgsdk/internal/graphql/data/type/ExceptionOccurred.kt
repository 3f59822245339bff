package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class ExceptionOccurred(val rawValue: String) {
  /**
   * Possible to complete the transfer because games are allowed to merge
   */
  MERGEABLE("MERGEABLE"),
  /**
   * Not possible to complete the transfer
   */
  UNMERGEABLE("UNMERGEABLE"),
  UNKNOWN__("UNKNOWN__");
  companion object {
    val type: EnumType = EnumType(name = "NGPGuestTransferExperience", values = listOf("MERGEABLE", "UNMERGEABLE"))

    /**
     * An unlisted value yields UNKNOWN__, which is neither MERGEABLE nor UNMERGEABLE, so callers
     * need a third branch.
     */
    fun fromRawValue(rawValue: String): ExceptionOccurred = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }}
