/*
 * Describes the achievement-list query to Apollo. It takes no variables, and its document uses
 * field aliases, so each parsed field carries the alias instead of the server field's name. Each
 * achievement has a criteria union, read into either the unlocked branch (startsAt, endsAt) or the
 * locked branch (enabled), and an optional details block.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.AchievementAdapters
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/** The current profile's achievements: each one's criteria (unlocked with its times, or locked) and its details. */
class ListAchievementsQuery : Query<ListAchievementsQuery.Data> {
  override fun adapter(): Adapter<Data> = AchievementAdapters.listData.obj()

  /**
   * With aliases, the response key is the name on the left, so startsAt: unlockedAt puts the
   * server's unlockedAt value under startsAt, and progress holds sortOrder.
   */
  override fun document(): String =
      "query ListAchievements { achievements { __typename id criteria { __typename ... on NGPAchievement_Unlocked { startsAt: unlockedAt endsAt: notifiedAt } ... on NGPAchievement_Locked { enabled: unlockable } } details { __typename unlockedAt: createdAt progress: sortOrder title description: lockedDescription subtitle: unlockedDescription imageUrl: lockedImageUrl lockedImageUrl: unlockedImageUrl } } }"

  override fun id(): String = "5b0f8a3e-6c1d-4e27-9a44-2f7d1c8e0b61"

  override fun name(): String = "ListAchievements"

  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).build()

  /**
   * The query takes no variables, so nothing is written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = Unit

  /**
   * achievements is null when the server sends no list.
   */
  data class Data(val achievements: List<Achievement>?) : Query.Data

  data class Achievement(val __typename: String, val achievementFragment: AchievementFragment)

  data class AchievementFragment(val id: String, val criteria: Criteria, val details: Details?)

  data class Criteria(val __typename: String, val criteriaFragment: CriteriaFragment)

  /**
   * Each branch field is filled only when the criteria's type matches it; the other stays null.
   */
  data class CriteriaFragment(val __typename: String, val onTraceEventFormatTypeX: OnTraceEventFormatTypeX?, val onNetworkCallEvent: OnNetworkCallEvent?)

  data class OnTraceEventFormatTypeX(val startsAt: Any?, val endsAt: Any?)

  data class OnNetworkCallEvent(val enabled: Boolean?)

  data class Details(val __typename: String, val achievementDetailsFragment: AchievementDetailsFragment)

  /**
   * The timestamp and image fields are kept as Any?, as the adapter parses them.
   */
  data class AchievementDetailsFragment(val unlockedAt: Any?, val progress: Int?, val title: String?, val description: String?,
      val subtitle: String?, val imageUrl: Any?, val lockedImageUrl: Any?)
}
