/*
 * Mirrors the GraphQL enum NGPPlayerPrivacy_SettingScope, whose values YOU and FRIENDS are decoded
 * by fromValue; PrivacySettingScope names the same class.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class SocialPresentActionSheetStart(val value: String) {
  YOU("YOU"),
  FRIENDS("FRIENDS"),
  /**
   * An enum value that was not recognized.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "NGPPlayerPrivacy_SettingScope",
      values = listOf("YOU", "FRIENDS")
    )

    /**
     * Compares against the value field, so "YOU" matches while "you" gives UNKNOWN__.
     */
    fun fromValue(`value`: String): SocialPresentActionSheetStart =
        SocialPresentActionSheetStart.values().find { it.value == value } ?:
        SocialPresentActionSheetStart.UNKNOWN__
  }
}

typealias PrivacySettingScope = SocialPresentActionSheetStart
