package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** fragment pageInfo on PageInfo. */
data class PageInfoFragment(
  val hasNextPage: Boolean,
  val hasPreviousPage: Boolean,
  val startCursor: String?,
  val endCursor: String?,
) : Fragment.Data

/** fragment publicUser on NGPPlayer. */
data class PublicUser(
  val id: String,
  val publicIdentity: PublicIdentity?,
) : Fragment.Data {
  data class PublicIdentity(val __typename: String, val handle: Handle?)

  data class Handle(val fullHandle: String?)
}

/** fragment leaderboardEntry on NGPLeaderboard_Entry; publicUser is filled when the player is an NGPPlayer. */
data class LeaderboardEntry(
  val position: Int,
  val rank: Int,
  val statValueAsInt: Int,
  val player: Player?,
) : Fragment.Data {
  data class Player(val __typename: String, val publicUser: PublicUser?)
}

/** fragment leaderboardEntries on NGPLeaderboard_EntriesConnection: one page of entries. */
data class LeaderboardEntries(
  val pageInfo: PageInfo,
  val edges: List<Edge?>?,
) : Fragment.Data {
  data class PageInfo(val __typename: String, val pageInfoFragment: PageInfoFragment)

  data class Edge(val node: Node?)

  /** leaderboardEntry is filled when the node is an NGPLeaderboard_Entry. */
  data class Node(val __typename: String, val leaderboardEntry: LeaderboardEntry?)
}

/** fragment recurringStateEntries on NGPLeaderboard_RecurringState. */
data class RecurringStateEntries(
  val nextStartDate: String?,
  val startDate: String?,
) : Fragment.Data

typealias EntriesPageFragment = LeaderboardEntries
