/*
 * Defines a GraphQL mutation that acknowledges a list of notifications and describes the typed
 * shape of its reply. The client calls serializeVariables to write the input list, sends the
 * operation text from document() (or its fixed id()), and parses the JSON reply through adapter()
 * into Data, while rootField() exposes the compiled selection tree for the root field. The reply
 * field can resolve to several types, so __typename records which one came back. Each On...
 * property is filled only when that type matches its inline fragment.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AcknowledgeFriendMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.AcknowledgeFriendMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.AcknowledgeFriendMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.AcknowledgeNotificationInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

data class AcknowledgeFriendMutation(
  val input: List<AcknowledgeNotificationInput>,
) : Mutation<AcknowledgeFriendMutation.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun id(): String = "a95e3de8-4fd6-40e9-85e9-2ed370f5677c"

  public override fun name(): String = "acknowledgeFriend"

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Delegates to the generated variables adapter, which writes the input list under the $input
    // name used in the operation text.
    AcknowledgeFriendMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the generated object adapter so it can read the reply's data object and build a
   * Data from it.
   */
  public override fun adapter(): Adapter<Data> =
      AcknowledgeFriendMutation_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    "data",
    MutationType.type,
  )
  .selections(AcknowledgeFriendMutationSelections.root())
  .build()

  data class Data(
    val ngpSocial_acknowledgeFriend: NgpSocial_acknowledgeFriend,
  ) : Mutation.Data

  /**
   * The three fragment properties are nullable because the server returns one concrete type. A
   * success reply fills only the success branch, and the two error branches each carry only a
   * developerMessage.
   */
  data class NgpSocial_acknowledgeFriend(
    val __typename: String,
    val onNGPSocial_AcknowledgeNotificationSuccess: OnNGPSocial_AcknowledgeNotificationSuccess?,
    val onNGPSocial_AcknowledgeNotificationError: OnNGPSocial_AcknowledgeNotificationError?,
    val onNGPSocial_ErrorOutcome: OnNGPSocial_ErrorOutcome?,
  )

  data class OnNGPSocial_AcknowledgeNotificationSuccess(
    val notifications: List<Notification>?,
    val ngpCurrentPlayer: NgpCurrentPlayer?,
  )

  /**
   * readAt is typed Any?, so callers have to cast it themselves before using it.
   */
  data class Notification(
    val readAt: Any?,
  )

  data class NgpCurrentPlayer(
    val id: String,
  )

  data class OnNGPSocial_AcknowledgeNotificationError(
    val developerMessage: String?,
  )

  data class OnNGPSocial_ErrorOutcome(
    val developerMessage: String?,
  )

  companion object {
    /**
     * Each $ is escaped so Kotlin does not read $input as a string template. The input type
     * [NGPSocial_AcknowledgeNotificationInput!]! forbids a null list and null items, which matches
     * the non-null Kotlin List of non-null elements.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation acknowledgeFriend(\$input: [NGPSocial_AcknowledgeNotificationInput!]!) { ngpSocial_acknowledgeFriend(input: \$input) { __typename ... on NGPSocial_AcknowledgeNotificationSuccess { notifications { readAt } ngpCurrentPlayer { id } } ... on NGPSocial_AcknowledgeNotificationError { developerMessage } ... on NGPSocial_ErrorOutcome { developerMessage } } }"
  }
}
