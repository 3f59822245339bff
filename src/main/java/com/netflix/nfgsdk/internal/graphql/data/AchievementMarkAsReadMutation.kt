/*
 * Describes the mark-as-read mutation to Apollo: its document text, id, name, variable writer,
 * root selections and response adapter. The completedAchievements list goes out as the single
 * input variable. The answer is a list of union items, each with its __typename and three branch
 * fields that the response adapter fills according to the branch that matched.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AchievementMarkAsReadResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.e.SystemMetricsLogger
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementReadReceiptInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** Tells the server that the current profile has seen these unlocked achievements; each item answers one of them by its __typename. */
data class AchievementMarkAsReadMutation(val completedAchievements: List<AchievementReadReceiptInput>) : Mutation<AchievementMarkAsReadMutation.Data> {
  override fun adapter(): Adapter<Data> = AchievementMarkAsReadResponseAdapter.DataAdapter.obj()

  /**
   * The dollar sign is escaped so Kotlin keeps $input literal instead of interpolating it; every
   * branch selects achievementName.
   */
  override fun document(): String =
      "mutation AchievementMarkAsRead(\$input: [NGPAchievement_MarkAsReadInput!]!) { ngpAchievement_unlockedMarkAsRead(input: \$input) { __typename ... on NGPAchievement_MarkAsReadSuccess { achievementName idempotentKey readAt } ... on NGPAchievement_UnknownAchievementError { achievementName } ... on NGPAchievement_AchievementLockedError { achievementName } } }"

  override fun id(): String = "9d41c6b2-3e07-4a58-b1f9-6c2e8a0d7f35"

  override fun name(): String = "AchievementMarkAsRead"

  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(SystemMetricsLogger.markAsRead()).build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    writer.name("input")
    // Each input becomes a plain map, so two achievements are written as input: [{"achievementId":
    // ..., "notified": ...}, {...}], in list order.
    AnyAdapter.toJson(writer, customScalarAdapters, completedAchievements.map { mapOf("achievementId" to it.achievementId, "notified" to it.notified) })
  }

  /**
   * Holds the mutation's list of per-achievement results.
   */
  data class Data(val unlockedMarkAsRead: List<UnlockedMarkAsRead>) : Mutation.Data

  data class UnlockedMarkAsRead(
    val __typename: String,
    val onMarkAsReadSuccess: OnMarkAsReadSuccess?,
    val onUnknownAchievementError: OnUnknownAchievementError?,
    val onAchievementLockedError: OnAchievementLockedError?,
  )

  /**
   * readAt is kept as Any, as the adapter parses it, without converting it to a date type.
   */
  data class OnMarkAsReadSuccess(val achievementName: String, val idempotentKey: String, val readAt: Any)

  data class OnUnknownAchievementError(val achievementName: String, val message: String?)

  data class OnAchievementLockedError(val achievementName: String, val achievementNameCaught: String?)
}
