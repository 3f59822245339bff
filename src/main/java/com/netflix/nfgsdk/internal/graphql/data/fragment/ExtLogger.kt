/*
 * Holds one player's fragment data as immutable values: a required id, an optional public identity
 * wrapping a nullable handle string, and an optional profile icon; the PlayerFields alias gives
 * the same class a second name.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

data class ExtLogger(
  val id: String,
  val publicIdentity: PublicIdentity?,
  val profileIcon: ProfileIcon?
  ) : Fragment.Data {

  // Reports itself under the PlayerFields fragment name
  override fun toString(): String =
    "PlayerFields(id=$id, publicIdentity=$publicIdentity, profileIcon=$profileIcon)"

  data class Handle(
    val fullHandle: String?
  )
  data class PublicIdentity(
    val handle: Handle?
  )

  data class OnNGPPlayer_ProfileIcon(
    val url: Any
  )

  data class OnNGPPlayer_ProfileIconUnavailableError(
    val message: String
  )

  /**
   * The __typename sits beside two nullable branches, one carrying the icon url and one an
   * unavailable-error message.
   */
  data class ProfileIcon(
    val __typename: String,
    val onNGPPlayer_ProfileIcon: OnNGPPlayer_ProfileIcon?,
    val onNGPPlayer_ProfileIconUnavailableError: OnNGPPlayer_ProfileIconUnavailableError?
  )
}

typealias PlayerFields = ExtLogger
