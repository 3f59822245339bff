/*
 * Holds a parsed alert GraphQL fragment as immutable data classes for Apollo's Fragment.Data; all
 * five top-level fields are nullable, and each text part pairs a __typename with a
 * localizedStringFields value.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

data class AlertFields(
  val title: Title?,
  val message: Message?,
  val errorCode: String?,
  val dismissAction: DismissAction?,
  val secondaryAction: SecondaryAction?,
) : Fragment.Data {
  data class Title(
    val __typename: String,
    val localizedStringFields: CpuMetrics,
  )

  data class Message(
    val __typename: String,
    val localizedStringFields: CpuMetrics,
  )

  data class DismissAction(
    val label: Label?,
  )

  data class Label(
    val __typename: String,
    val localizedStringFields: CpuMetrics,
  )

  data class SecondaryAction(
    val label: Label1?,
  )

  /**
   * Label1 has the same fields as Label but is a distinct type, so a Label value cannot be
   * assigned here without building a new Label1.
   */
  data class Label1(
    val __typename: String,
    val localizedStringFields: CpuMetrics,
  )
}
