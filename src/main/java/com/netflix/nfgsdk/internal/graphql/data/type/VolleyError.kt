/*
 * Mirrors the GraphQL enum ArtworkIdentifier, with five named values plus UNKNOWN__ as a fallback
 * that the schema list in type leaves out.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class VolleyError(val value: String) {
  STEERING_LOADING_BACKGROUND("STEERING_LOADING_BACKGROUND"),
  PERKS("PERKS"),
  SPECIAL_BILLBOARD_SPEEDY_INTRO("SPECIAL_BILLBOARD_SPEEDY_INTRO"),
  SPECIAL_BILLBOARD_EXTRA_SPECIAL("SPECIAL_BILLBOARD_EXTRA_SPECIAL"),
  SPECIAL_BILLBOARD_NO_INTRO("SPECIAL_BILLBOARD_NO_INTRO"),
  /**
   * An enum value that was not recognized.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    @JvmField
    val type: EnumType = EnumType(
      name = "ArtworkIdentifier",
      values = listOf("STEERING_LOADING_BACKGROUND", "PERKS", "SPECIAL_BILLBOARD_SPEEDY_INTRO",
          "SPECIAL_BILLBOARD_EXTRA_SPECIAL", "SPECIAL_BILLBOARD_NO_INTRO")
    )

    /**
     * Each call scans all six constants and returns UNKNOWN__ when none has an equal value.
     */
    fun fromValue(`value`: String): VolleyError = VolleyError.values().find { it.value == value } ?:
        VolleyError.UNKNOWN__
  }
}
