/*
 * Builds the response adapters for the achievements list query and the unlock-achievements
 * mutation from the shared fields, key and spread parts. The list side nests Achievement,
 * AchievementFragment, and then Criteria and Details. Achievement, Criteria and Details each read
 * their own __typename and then re-read the same buffered object through an always-applied spread.
 * The criteria fragment in turn picks typed sub-fragments by __typename. The unlock side is a
 * nullable list of per-metric items, each carrying an optional unlocked record and an optional
 * item error.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.ListAchievementsQuery as L
import com.netflix.nfgsdk.internal.graphql.data.UnlockAchievementsMutation as U
import com.netflix.nfgsdk.internal.graphql.data.type.NetworkCallEvent
import com.netflix.nfgsdk.internal.graphql.data.type.TraceEventFormatTypeX

/** The achievement operations' response adapters. */
object AchievementAdapters {
  private val typename = key("__typename", StringAdapter)
  private val onUnlocked = fields<L.OnTraceEventFormatTypeX>(key("startsAt", NullableAnyAdapter), key("endsAt", NullableAnyAdapter),
    values = { listOf(it.startsAt, it.endsAt) }) { L.OnTraceEventFormatTypeX(it[0], it[1]) }
  private val onLocked = fields<L.OnNetworkCallEvent>(key("enabled", NullableBooleanAdapter), values = { listOf(it.enabled) }) { L.OnNetworkCallEvent(it[0] as Boolean?) }
  /**
   * Both typed spreads compare against the __typename read earlier from this same object. A spread
   * whose type name differs is skipped, and make then receives null for that variant.
   */
  private val criteriaFragment = fields<L.CriteriaFragment>(typename, spread(TraceEventFormatTypeX.type.name, onUnlocked), spread(NetworkCallEvent.type.name, onLocked),
    values = { listOf(it.__typename, it.onTraceEventFormatTypeX, it.onNetworkCallEvent) }) {
    L.CriteriaFragment(it[0] as String, it[1] as L.OnTraceEventFormatTypeX?, it[2] as L.OnNetworkCallEvent?)
  }
  /**
   * spread(null, …) is read unconditionally, so criteriaFragment is always built and can take the
   * non-null cast. It reads __typename again itself from the rewound object.
   */
  private val criteria = fields<L.Criteria>(typename, spread(null, criteriaFragment), values = { listOf(it.__typename, it.criteriaFragment) }) { L.Criteria(it[0] as String, it[1] as L.CriteriaFragment) }
  private val detailsFragment = fields<L.AchievementDetailsFragment>(key("unlockedAt", NullableAnyAdapter), key("progress", NullableIntAdapter),
    key("title", NullableStringAdapter), key("description", NullableStringAdapter), key("subtitle", NullableStringAdapter),
    key("imageUrl", NullableAnyAdapter), key("lockedImageUrl", NullableAnyAdapter),
    values = { listOf(it.unlockedAt, it.progress, it.title, it.description, it.subtitle, it.imageUrl, it.lockedImageUrl) }) {
    // The three NullableAnyAdapter values are passed on uncast, as whatever JSON value the adapter
    // produced: a string, number, map, list or null.
    L.AchievementDetailsFragment(it[0], it[1] as Int?, it[2] as String?, it[3] as String?, it[4] as String?, it[5], it[6])
  }
  private val details = fields<L.Details>(typename, spread(null, detailsFragment), values = { listOf(it.__typename, it.achievementDetailsFragment) }) { L.Details(it[0] as String, it[1] as L.AchievementDetailsFragment) }
  /**
   * criteria must be a JSON object, since it uses obj(true) without nullable. details may be JSON
   * null.
   */
  private val fragment = fields<L.AchievementFragment>(key("id", StringAdapter), key("criteria", criteria.obj(true)), key("details", details.nullableObj()),
    values = { listOf(it.id, it.criteria, it.details) }) { L.AchievementFragment(it[0] as String, it[1] as L.Criteria, it[2] as L.Details?) }
  private val achievement = fields<L.Achievement>(typename, spread(null, fragment), values = { listOf(it.__typename, it.achievementFragment) }) { L.Achievement(it[0] as String, it[1] as L.AchievementFragment) }
  @Suppress("UNCHECKED_CAST")
  val listData = fields<L.Data>(key("achievements", achievement.obj(true).list().nullable()), values = { listOf(it.achievements) }) { L.Data(it[0] as List<L.Achievement>?) }

  /**
   * unlockedAt goes through the non-null AnyAdapter. The !! makes a missing unlockedAt key throw
   * NullPointerException instead of building Unlocked.
   */
  private val unlocked = fields<U.Unlocked>(key("achievementId", StringAdapter), key("unlockedAt", AnyAdapter), values = { listOf(it.achievementId, it.unlockedAt) }) { U.Unlocked(it[0] as String, it[1]!!) }
  private val itemError = fields<U.ItemError>(key("achievementId", StringAdapter), key("message", NullableStringAdapter), values = { listOf(it.achievementId, it.message) }) { U.ItemError(it[0] as String, it[1] as String?) }
  private val item = fields<U.ItemsMetricsData>(key("metricName", StringAdapter), key("unlocked", unlocked.nullableObj()), key("itemError", itemError.nullableObj()),
    values = { listOf(it.metricName, it.unlocked, it.itemError) }) { U.ItemsMetricsData(it[0] as String, it[1] as U.Unlocked?, it[2] as U.ItemError?) }
  /**
   * The list may be null, but each element uses obj(true) without nullable and must be an object.
   * The suppression covers the erased generic List cast.
   */
  @Suppress("UNCHECKED_CAST")
  val unlockData = fields<U.Data>(key("itemsMetricsData", item.obj(true).list().nullable()), values = { listOf(it.itemsMetricsData) }) { U.Data(it[0] as List<U.ItemsMetricsData>?) }
}
