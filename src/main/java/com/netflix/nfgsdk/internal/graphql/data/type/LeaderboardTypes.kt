/*
 * Each holder object builds one ObjectType from a fixed name when the object is first accessed:
 * the leaderboard, its entries, an entry and four error outcomes.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType

/** The leaderboard schema's object types, by the __typename the server answers with. */
object Leaderboard { val type: ObjectType = ObjectType.Builder("NGPLeaderboard").build() }

object LeaderboardEntries { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_EntriesConnection").build() }

object LeaderboardEntryNode { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_Entry").build() }

object EntryNotFound { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_EntryNotFoundError").build() }

/**
 * Only the type name is set; none of these types declares fields or interfaces.
 */
object LeaderboardNonRecurring { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_NonRecurringError").build() }

object VersionNotFound { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_VersionNotFoundError").build() }

object UnknownLeaderboard { val type: ObjectType = ObjectType.Builder("NGPLeaderboard_UnknownLeaderboardError").build() }
