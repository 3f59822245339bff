package com.netflix.nfgsdk.internal.graphql.data.type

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
  }
}
