package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

/** The schema's Query root: the type of a query's "data" field. */
class QueryRootType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Query").build()
  }
}

/** The schema's Mutation root: the type of a mutation's "data" field. */
class MutationRootType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Mutation").build()
    val acknowledgeEnforcementIdArgument = CompiledArgumentDefinition.Builder("enforcementId").build()
    val markAsReadInputArgument = CompiledArgumentDefinition.Builder("input").build()
  }
}

/** The result types the achievement read receipt and the enforcement acknowledgement select. */
object PushNotificationType {
  val type: ObjectType = ObjectType.Builder("NGPAchievement_MarkAsReadResult").build()
}

object Esn {
  val type: ObjectType = ObjectType.Builder("NGPEnforcement").build()
}

object SummarizeCloudSaveDB {
  val type: ObjectType = ObjectType.Builder("NGPPlayer_AcknowledgeEnforcementResult").build()
}

typealias QueryType = QueryRootType
typealias QueryRoot = QueryRootType
typealias QuerySchema = QueryRootType
typealias MutationType = MutationRootType
typealias MutationRoot = MutationRootType
typealias MutationSchema = MutationRootType
typealias LoggingSchema = MutationRootType
