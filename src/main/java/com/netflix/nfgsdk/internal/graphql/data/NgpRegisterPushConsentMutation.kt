/*
 * Describes a GraphQL mutation that registers a device's push-notification consent settings.
 * Apollo writes the eight constructor values as variables through
 * NgpRegisterPushConsentMutationVariablesAdapter and sends the operation. It then parses the reply
 * into Data through NgpRegisterPushConsentMutationResponseAdapter, and rootField supplies the
 * selection tree under the mutation type.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpRegisterPushConsentMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpRegisterPushConsentMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpRegisterPushConsentMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** Register Push Notification Consent given by player */
public data class NgpRegisterPushConsentMutation(
  val pushDeviceToken: String,
  val appVersion: String,
  val sdkVersion: String,
  val isEasyModeEnabled: Boolean,
  val isAlertEnabled: Boolean,
  val isBadgeEnabled: Boolean,
  val isSoundEnabled: Boolean,
  val isVibrateEnabled: Boolean,
) : Mutation<NgpRegisterPushConsentMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    NgpRegisterPushConsentMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpRegisterPushConsentMutationResponseAdapter.Data.obj()

  override fun rootField(): CompiledField {
    val builder = CompiledField.Builder(name = "data", type = MutationType.type)
    return builder.selections(NgpRegisterPushConsentMutationSelections.root())
      .build()
  }

  /**
   * registerPushConsent is non-null, so every parsed reply must contain it. Per-item results sit
   * in infos, where the list and each success flag may both be null.
   */
  public data class Data(
    public val registerPushConsent: RegisterPushConsent,
  ) : Mutation.Data

  public data class RegisterPushConsent(
    public val infos: List<Info>?,
  )

  public data class Info(
    public val success: Boolean?,
  )

  public companion object {
    /**
     * id() returns this identifier, and Apollo can send it in place of the full document when
     * persisted queries are in use.
     */
    public const val OPERATION_ID: String = "2e5bdcc5-0bab-42a6-93c9-1228727f48d8"

    /**
     * All eight variables are declared non-null, so none may be omitted. The document reuses
     * $appVersion for both appVersion and uiVersion and fixes osType to ANDROID, so callers cannot
     * set those values separately.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation NgpRegisterPushConsent(${'$'}pushDeviceToken: String!, ${'$'}appVersion: String!, ${'$'}sdkVersion: String!, ${'$'}isEasyModeEnabled: Boolean!, ${'$'}isAlertEnabled: Boolean!, ${'$'}isBadgeEnabled: Boolean!, ${'$'}isSoundEnabled: Boolean!, ${'$'}isVibrateEnabled: Boolean!) { registerPushConsent(register: { pushDeviceInfo: { deviceToken: ${'$'}pushDeviceToken osType: ANDROID appVersion: ${'$'}appVersion uiVersion: ${'$'}appVersion sdkVersion: ${'$'}sdkVersion isAlertEnabled: ${'$'}isAlertEnabled isBadgeEnabled: ${'$'}isBadgeEnabled isSoundEnabled: ${'$'}isSoundEnabled isVibrateEnabled: ${'$'}isVibrateEnabled isEasyModeEnabled: ${'$'}isEasyModeEnabled }  } ) { infos { success } } }"

    public const val OPERATION_NAME: String = "NgpRegisterPushConsent"
  }
}
