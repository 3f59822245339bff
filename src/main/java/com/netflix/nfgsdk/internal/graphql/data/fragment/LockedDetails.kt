package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** An achievement's locked and unlocked texts and icons, as LockedDetailsAdapter reads them. */
data class LockedDetails(
  val title: String,
  val lockedDescription: String,
  val lockedIconUrl: Any?,
  val unlockedDescription: String,
  val unlockedIconUrl: Any?,
  val createdAt: Any?,
  val lockedSortOrder: Int?,
) : Fragment.Data
