/*
 * Defines an Apollo GraphQL mutation that acknowledges one player enforcement, identified by the
 * enforcementId string it holds. Apollo sends OPERATION_DOCUMENT, writes the id through a separate
 * variables adapter and parses the reply with a response adapter into CompositeMetrics. The
 * reply's AcknowledgeEnforcement holds the __typename plus a success variant, which nests the
 * acknowledged enforcement, or an error variant carrying a message. Equality and hashing depend
 * only on enforcementId.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema

class CpuFrequencyMetricsCollectorInitializer(
  val enforcementId: String
) : Mutation<CpuFrequencyMetricsCollectorInitializer.CompositeMetrics> {
  /**
   * The response adapter comes from a separate object, and its output type must stay this class's
   * CompositeMetrics.
   */
  override fun adapter(): Adapter<CompositeMetrics> =
      com.netflix.nfgsdk.internal.graphql.data.adapter.CpuFrequencyMetricsCollectorInitializerResponseAdapter.CompositeMetrics.obj()

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * Equality uses only enforcementId, so two mutations for the same id are equal, and hashCode
   * below hashes the same string.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CpuFrequencyMetricsCollectorInitializer) return false
    return this.enforcementId == other.enforcementId
  }

  override fun hashCode(): Int = enforcementId.hashCode()

  override fun id(): String = "da942211-daec-442f-83e2-f3eebd5ff4cd"

  override fun name(): String = "NgpPlayerAcknowledgeEnforcement"

  /**
   * getRoot() is called each time rootField() runs. Its selections must describe the same fields
   * as OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField =
      CompiledField.Builder(
      name = "data",
      type = LoggingSchema.type
).selections(com.netflix.nfgsdk.internal.graphql.data.selections.CpuMetricsCollector.getRoot()
)
      .build()

  /**
   * Only enforcementId becomes a variable. The document itself wraps it in the inline input object
   * { enforcementId: $enforcementId }.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ): Unit = com.netflix.nfgsdk.internal.graphql.data.adapter.CpuFrequencyMetricsCollectorInitializerVariablesAdapter.serializeVariables(writer,  this, customScalarAdapters)

  override fun toString(): String = "NgpPlayerAcknowledgeEnforcementMutation(enforcementId=$enforcementId)"

  /**
   * An NGP Player Acknowledged Enforcement
   */
  data class AcknowledgedEnforcement(
    /**
     * The Enforcement ID
     */
    val enforcementId: String
  ) {
    override fun toString(): String = "AcknowledgedEnforcement(enforcementId=$enforcementId)"
  }

  data class OnAcknowledgeEnforcementSuccess(
    val acknowledgedEnforcement: AcknowledgedEnforcement?
  ) {
    override fun toString(): String = "OnNGPPlayer_AcknowledgeEnforcementSuccess(acknowledgedEnforcement=$acknowledgedEnforcement)"
  }

  /**
   * message is non-null here, so a parsed error result always has a message string.
   */
  data class OnAcknowledgeEnforcementError(
    /**
     * An error message.
     */
    val message: String
  ) {
    override fun toString(): String = "OnNGPPlayer_AcknowledgeEnforcementError(message=$message)"
  }

  /**
   * Each nullable property mirrors one "... on" fragment in the document, and typename names which
   * concrete type the server returned.
   */
  data class AcknowledgeEnforcement(
    val typename: String,
    val onSuccess: OnAcknowledgeEnforcementSuccess?,
    /**
     * Errors for the acknowledgement of a player's enforcement.
     */
    val onError: OnAcknowledgeEnforcementError?
  ) {
    override fun toString(): String =
        "NgpPlayer_acknowledgeEnforcement(__typename=$typename, onNGPPlayer_AcknowledgeEnforcementSuccess=$onSuccess, onNGPPlayer_AcknowledgeEnforcementError=$onError)"
  }

  data class CompositeMetrics(
    val acknowledgeEnforcement: AcknowledgeEnforcement
  ) : Mutation.Data {
    override fun toString(): String = "Data(ngpPlayer_acknowledgeEnforcement=$acknowledgeEnforcement)"
  }

  companion object {
    /**
     * The variable is declared as ID!, so a value is always required. ${'$'} yields the literal
     * dollar sign that GraphQL variables need.
     */
    val OPERATION_DOCUMENT: String =
        "mutation NgpPlayerAcknowledgeEnforcement(${'$'}enforcementId: ID!) { ngpPlayer_acknowledgeEnforcement(input: { enforcementId: ${'$'}enforcementId } ) { __typename ... on NGPPlayer_AcknowledgeEnforcementSuccess { acknowledgedEnforcement { enforcementId } } ... on NGPPlayer_AcknowledgeEnforcementError { message } } }"
  }
}
