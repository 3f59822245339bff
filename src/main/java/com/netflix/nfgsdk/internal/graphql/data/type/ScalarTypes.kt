/*
 * Holds one ScalarType per scalar name for selections built in code; callers add notNull() or
 * list() where the schema requires it.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ScalarType

/** Built-in scalars, for compiled selections. */
object StringScalarType { val type = ScalarType("String") }
object IntScalarType { val type = ScalarType("Int") }
object BooleanScalarType { val type = ScalarType("Boolean") }
object IdScalarType { val type = ScalarType("ID") }
object TimestampScalarType { val type = ScalarType("Timestamp") }
