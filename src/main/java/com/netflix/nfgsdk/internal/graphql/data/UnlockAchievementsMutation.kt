/*
 * Defines the mutation that unlocks a batch of achievements and the shapes of its reply.
 * serializeVariables writes the inputs as plain maps, and AchievementAdapters.unlockData parses
 * the reply. The document aliases fields so that both error types land in the same itemError slot.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.AchievementAdapters
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementUnlockInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** Unlocks achievements of the current profile; each item answers one of them by its __typename (metricName). */
data class UnlockAchievementsMutation(val completedAchievements: List<AchievementUnlockInput>) : Mutation<UnlockAchievementsMutation.Data> {
  override fun adapter(): Adapter<Data> = AchievementAdapters.unlockData.obj()

  /**
   * The aliases keep the Kotlin names: itemsMetricsData for the list, metricName for __typename,
   * unlocked for the achievement and achievementId for its id. The two error fragments share the
   * itemError alias.
   */
  override fun document(): String =
      "mutation UnlockAchievements(\$completedAchievements: [NGPAchievement_UnlockInput!]!) { itemsMetricsData: ngpAchievement_unlock(input: \$completedAchievements) { metricName: __typename ... on NGPAchievement_UnlockSuccess { unlocked: achievement { achievementId: id unlockedAt } } ... on NGPAchievement_UnknownAchievementError { itemError: error { achievementId message } } ... on NGPAchievement_ArchivedError { itemError: error { achievementId message } } } }"

  override fun id(): String = "c3e9d2a7-1f84-4b6e-8d05-7a2b9e4f6c13"

  override fun name(): String = "UnlockAchievements"

  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).build()

  /**
   * Only achievementId and unlocked are copied from each AchievementUnlockInput into a map.
   * AnyAdapter then writes the list of maps as JSON under completedAchievements.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    writer.name("completedAchievements")
    AnyAdapter.toJson(writer, customScalarAdapters, completedAchievements.map { mapOf("achievementId" to it.achievementId, "unlocked" to it.unlocked) })
  }

  data class Data(val itemsMetricsData: List<ItemsMetricsData>?) : Mutation.Data

  /**
   * unlocked is filled from the success fragment and itemError from either error fragment, so
   * metricName tells which branch produced the item.
   */
  data class ItemsMetricsData(val metricName: String, val unlocked: Unlocked?, val itemError: ItemError?)

  data class Unlocked(val achievementId: String, val unlockedAt: Any)

  data class ItemError(val achievementId: String, val message: String?)
}
