package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType

/** One stat record sent by SubmitStatsBatch: its name, value and the time the game recorded it (ms). */
data class StatInput(val name: String, val value: Int, val timestamp: Long)

/** The outcomes of one submitted stat record, by the __typename the server answers with. */
object StatSubmitted { val type: ObjectType = ObjectType.Builder("NGPStat_StatSubmitted").build() }

object StatNotFound { val type: ObjectType = ObjectType.Builder("NGPStat_StatNotFoundError").build() }

object StatArchived { val type: ObjectType = ObjectType.Builder("NGPStat_StatArchivedError").build() }

/** The outcomes of GetAggregatedStatValue. */
object StatValueSuccess { val type: ObjectType = ObjectType.Builder("NGPStat_StatValueSuccess").build() }

object UnknownStatDefinition { val type: ObjectType = ObjectType.Builder("NGPStat_UnknownStatDefinitionError").build() }
