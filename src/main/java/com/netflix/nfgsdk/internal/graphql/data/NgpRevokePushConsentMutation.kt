/*
 * A GraphQL mutation that revokes push consent for one device token, and the document fixes osType
 * to ANDROID. Apollo serializes the instance's pushDeviceToken through the variables adapter and
 * sends the document. It then parses the reply with the response adapter into Data. As a data
 * class, two instances are equal when their tokens match.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpRevokePushConsentMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpRevokePushConsentMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpRevokePushConsentMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

public data class NgpRevokePushConsentMutation(
  public val pushDeviceToken: String,
) : Mutation<NgpRevokePushConsentMutation.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Passing this lets the adapter read pushDeviceToken. withDefaultValues is not forwarded.
    NgpRevokePushConsentMutationVariablesAdapter.serializeVariables(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = this,
    )
  }

  public override fun adapter(): Adapter<Data> = NgpRevokePushConsentMutationResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(NgpRevokePushConsentMutationSelections.root())
      .build()

  public data class Data(
    public val revokePushConsent: RevokePushConsent,
  ) : Mutation.Data

  /**
   * The infos list and each element may be null, and so may each success flag. Callers must handle
   * an absent list, null entries and null success before reading an outcome.
   */
  public data class RevokePushConsent(
    public val infos: List<Info?>?,
  )

  public data class Info(
    public val success: Boolean?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "4bfa8dd0-684e-472e-89ed-983cd5ea8713"

    public const val OPERATION_NAME: String = "NgpRevokePushConsent"

    /**
     * The document declares pushDeviceToken as String!, which matches the non-null Kotlin
     * property.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "mutation NgpRevokePushConsent(\u0024pushDeviceToken:\u0020String!)\u0020{\u0020revokePushConsent(revoke:\u0020{\u0020token:\u0020\u0024pushDeviceToken\u0020osType:\u0020ANDROID\u0020}\u0020)\u0020{\u0020infos\u0020{\u0020success\u0020}\u0020}\u0020}"
  }
}
