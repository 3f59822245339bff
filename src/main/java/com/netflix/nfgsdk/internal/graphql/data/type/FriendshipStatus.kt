/*
 * Mirrors the GraphQL enum NGPFriendship_FriendshipStatus with four known states; fromValue
 * decodes server strings and type lists the schema's values.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class FriendshipStatus(val value: String) {
  NONE("NONE"),
  FRIENDS("FRIENDS"),
  SENT_FRIEND_INVITE("SENT_FRIEND_INVITE"),
  RECEIVED_FRIEND_INVITE("RECEIVED_FRIEND_INVITE"),
  /**
   * An enum value that was not recognized.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "NGPFriendship_FriendshipStatus",
      values = listOf("NONE", "FRIENDS", "SENT_FRIEND_INVITE", "RECEIVED_FRIEND_INVITE")
    )

    /**
     * A string outside the four listed gives UNKNOWN__ rather than the exception that valueOf
     * would throw.
     */
    fun fromValue(`value`: String): FriendshipStatus = FriendshipStatus.values().find { it.value == value } ?:
        FriendshipStatus.UNKNOWN__
  }
}
